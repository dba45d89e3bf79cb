package com.android.sun.intelligence.utils;

import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;

/**
 * Sends a request described by a Builder; screens keep the Builder to send the same request again
 * from their "load failed, tap to retry" view.
 */
public class ReloadHttp {
    private static final ReloadHttp instance = new ReloadHttp();

    public static ReloadHttp getInstance() {
        return instance;
    }

    /**
     * A null builder (nothing requested yet) sends nothing.
     */
    public void start(Builder builder) {
        if (builder == null) return;
        if (builder.isPost) {
            HttpManager.httpPost(builder.url, builder.params, builder.callBack, builder.requestCode);
        } else {
            HttpManager.httpGet(builder.url, builder.params, builder.callBack, builder.requestCode, builder.isRefresh);
        }
    }

    public static class Builder {
        private String url;
        private RequestParams params;
        private HttpManager.RequestCallBack callBack;
        private int requestCode;
        private boolean isPost;
        private boolean isRefresh = true;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder setCallBack(HttpManager.RequestCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPost(boolean isPost) {
            this.isPost = isPost;
            return this;
        }

        /**
         * @param isRefresh false lets a GET be answered from the cache
         */
        public Builder setRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
            return this;
        }
    }
}
