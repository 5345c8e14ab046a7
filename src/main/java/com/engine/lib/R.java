package com.engine.lib;

public final class R {

    private R(){}

	public static final class string{
        public static final int app_name=2131755044;

        private string(){}
    }
}
