package com.quaviro.starapp.httputils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Sends the app's HTTP requests: blocking ones that return the body, and queued ones whose result
 * goes to a loopj handler.
 */
public class HttpRequestHelper
{
    /** Returned by the blocking request when no response arrived. */
    private static final String NET_FAILED = "net_failed";

    private static HttpRequestHelper sInstance;

    /*
     * Requests run at once on several threads, and loopj hands each client's one HttpContext to all of
     * them. That context holds the connection of whichever request set it last, so a request could read
     * a connection that another had already given back ("Adapter is detached") and fail. Each request
     * here gets a context of its own.
     */
    private SyncHttpClient mSyncClient = new SyncHttpClient()
    {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context)
        {
            return super.sendRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler,
                    context);
        }
    };

    private AsyncHttpClient mAsyncClient = new AsyncHttpClient()
    {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context)
        {
            return super.sendRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler,
                    context);
        }
    };

    public static synchronized HttpRequestHelper getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new HttpRequestHelper();
        }
        return sInstance;
    }

    /** The "Authorization" header, or none when the value is empty. */
    private static Header[] authHeaders(String authValue)
    {
        if (TextUtils.isEmpty(authValue))
        {
            return null;
        }
        return new Header[] { new BasicHeader("Authorization", authValue) };
    }

    /**
     * GET puts params in the query string; POST sends them form-encoded, or multipart when they
     * hold files or streams. An error status still returns its body; no response at all returns
     * "net_failed".
     */
    public String syncHttpRequest(String url, String authValue, RequestParams params, boolean isPost)
    {
        final String[] result = { NET_FAILED };
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body)
            {
                result[0] = body == null ? "" : new String(body, StandardCharsets.UTF_8);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
            {
                if (body != null)
                {
                    result[0] = new String(body, StandardCharsets.UTF_8);
                }
            }
        };
        if (isPost)
        {
            mSyncClient.post(null, url, authHeaders(authValue), params, null, handler);
        }
        else
        {
            mSyncClient.get(null, url, authHeaders(authValue), params, handler);
        }
        return result[0];
    }

    /** POSTs the entity and returns the body whatever the status; IO errors are thrown. */
    public String syncHttpRequest(MultipartEntity entity, String url, String authValue)
            throws ClientProtocolException, IOException, JSONException
    {
        HttpPost post = new HttpPost(url);
        Header[] headers = authHeaders(authValue);
        if (headers != null)
        {
            post.setHeaders(headers);
        }
        post.setEntity(entity);
        HttpResponse response = mSyncClient.getHttpClient().execute(post);
        return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    public void addPostRequest(Context context, String url, String authValue, RequestParams params,
            AsyncHttpResponseHandler handler)
    {
        mAsyncClient.post(context, url, authHeaders(authValue), params, null, handler);
    }

    public void addGetRequest(Context context, String url, String authValue, RequestParams params,
            AsyncHttpResponseHandler handler)
    {
        mAsyncClient.get(context, url, authHeaders(authValue), params, handler);
    }

    /** The value of one plain parameter, or null: loopj's RequestParams has no getter of its own. */
    public static String getValue(RequestParams params, String name)
    {
        try
        {
            for (NameValuePair pair : URLEncodedUtils.parse(params.getEntity(null)))
            {
                if (pair.getName().equals(name))
                {
                    return pair.getValue();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
