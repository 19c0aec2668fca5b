/*
 * Sends blocking HTTP GET and form-encoded POST requests through OkHttp with a fixed set of
 * browser-like headers. The public doGet and doPost entry points build a Request from getBuilder
 * and pass it through get or post. Those end in doRequest, which makes a new OkHttpClient from
 * getClient for every call and runs the request synchronously on the calling thread. Failures are
 * printed and returned as a null Response instead of thrown, so callers must check for null. A
 * non-null Response still has to be closed by the caller.
 */
package com.dorravik.wonderfulstore.mxdatafactory.util.http;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper
{
    /**
     * Default timeout in milliseconds, which getClient applies to connect, read and write alike.
     * It is public and mutable, so changing it affects every later call that falls back to it.
     */
    public static long gTimeOutMs = 10000;

    public static MediaType gMediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    public static final int HTTP_OK = 200;

    public static OkHttpClient getClient(long timeOutMs)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置读取超时时间
        builder.readTimeout(timeOutMs, TimeUnit.MILLISECONDS);
        //设置连接超时时间
        builder.connectTimeout(timeOutMs, TimeUnit.MILLISECONDS);
        //设置写的超时时间
        builder.writeTimeout(timeOutMs, TimeUnit.MILLISECONDS);


        return builder.build();
    }

    public static Request.Builder getBuilder()
    {
        // header replaces any earlier value for that name while addHeader appends one.
        // Content-Type is set here for GET requests as well as POST.
        return new Request.Builder().header("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)").header("Content-Type", "application/x-www-form-urlencoded").header("Cache-Control", "no-cache").header("Connection", "Keep-Alive").addHeader("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
    }

    public static Response doRequest(Request request, long timeOutMs)
    {
        Response oResponse = null;
        OkHttpClient client = getClient(timeOutMs);

        try
        {
            // execute blocks until the response headers arrive or a timeout expires. Any exception
            // thrown here leaves oResponse null.
            oResponse = client.newCall(request).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return oResponse;
    }

    public static Response doRequest(Request request)
    {
        return doRequest(request, gTimeOutMs);
    }

    public static Response get(String url, long timeOutMs)
    {
        Response oResponse = null;

        try
        {
            Request.Builder builder = getBuilder().url(url);
            Request request = builder.build();

            oResponse = doRequest(request, timeOutMs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
        }

        return oResponse;
    }

    public static Response doGet(String url, long timeOutMs)
    {
        // Raises short timeouts to the default, so the effective timeout is never below
        // gTimeOutMs. With the default of 10000, a request for 3000 becomes 10000 while 15000 is
        // kept.
        if (timeOutMs <= gTimeOutMs)
        {
            timeOutMs = gTimeOutMs;
        }
        return get(url, timeOutMs);
    }

    public static Response doGet(String url)
    {
        return get(url, gTimeOutMs);
    }

    private static Response post(String url, String body, long timeOutMs)
    {
        Response oResponse = null;

        try
        {
            // Any exception while building the request, such as one from a malformed url, is
            // caught below and yields a null return.
            RequestBody requestBody = RequestBody.create(gMediaType, body);
            Request.Builder builder = getBuilder().url(url).post(requestBody);
            Request request = builder.build();
            oResponse = doRequest(request, timeOutMs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
        }

        return oResponse;
    }

    public static Response doPost(String url, String body, long timeOutMs)
    {
        if (timeOutMs <= gTimeOutMs)
        {
            timeOutMs = gTimeOutMs;
        }
        return post(url, body, timeOutMs);
    }

    public static Response doPost(String url, String body)
    {
        return post(url, body, gTimeOutMs);
    }

}
