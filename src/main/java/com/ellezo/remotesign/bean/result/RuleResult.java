package com.ellezo.remotesign.bean.result;

import java.io.Serializable;

/**
 * 面签规则 of a sign, as the sign server sends them.
 */
public class RuleResult implements Serializable {
}
