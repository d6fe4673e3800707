// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener): both refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
