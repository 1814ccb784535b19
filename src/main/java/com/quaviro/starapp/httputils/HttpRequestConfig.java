package com.quaviro.starapp.httputils;

import com.loopj.android.http.RequestParams;

/**
 * A request description built the same way as HttpUtils_2: auth type, request type and params
 * give mUrl, mAuthValue, mParams and isPost.
 */
public class HttpRequestConfig extends HttpUtils_2
{
    public HttpRequestConfig(int authType, int urlType, RequestParams params)
    {
        super(authType, urlType, params);
    }
}
