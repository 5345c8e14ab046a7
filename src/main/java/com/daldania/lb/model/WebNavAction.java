package com.daldania.lb.model;

import java.io.Serializable;

/**
 * What WebActivity opens: passed as the Serializable extra "key_bean".
 */
public class WebNavAction implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 100 agreement, 101 privacy (watch-dog pages), 201 plain page, 300 weather page.
     */
    public int pageType;
    public String title;
    public String url;

    public WebNavAction() {
    }
}
