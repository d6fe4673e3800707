/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.elnoria.hschefu.oa.framework.view;

public interface BaseView {
}
