// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
