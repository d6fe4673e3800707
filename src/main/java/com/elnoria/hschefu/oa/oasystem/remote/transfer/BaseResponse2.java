package com.elnoria.hschefu.oa.oasystem.remote.transfer;

/**
 * Reply envelope of the app's server calls: {"code":"0","msg":"..","data":..}.
 */
public class BaseResponse2<T> extends BaseResponse<T> {
}
