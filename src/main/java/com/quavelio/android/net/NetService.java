/*
 * Sends HTTP GET and POST requests through the shared client from CustomHttpClient and reports
 * network, request-building, HTTP-status and parsing failures inside a result object
 * (HttpResultJson, HttpResultJsonArray or HttpResultXml). downloadImg instead throws on a bad
 * status and hands back the raw entity. Each result-returning method follows the same path: check
 * connectivity, build the request with an Accept-Encoding header, and send it through
 * executeHttpGet or executeHttpPost, which re-send on timeout and host-lookup errors while the
 * request reports isNeedResend. A non-200 status is then mapped to a fail code, and a 200 body
 * goes to a parseResponseTo* helper. Those helpers read the first two bytes of the body to decide
 * whether to wrap it in a GZIPInputStream, then read it as a JSON object, JSON array, XML pull
 * parser or plain string. Result code 1 marks success and 2 marks failure, with the fail code and
 * message set directly or through createFailHttpResult.
 */
package com.quavelio.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.LDLog;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 网络情况下的操作服务类.
 */
public class NetService {
    /**
     * Log tag for every LDLog call in this class except the request-url line in downloadImg, which
     * logs under its own tag.
     */
    private static final String TAG = "NetService";

    /**
     * 请求服务器返回 json 格式数据
     * 
     * @param context
     *            上下文
     * @param url
     *            url
     * @param params
     *            参数
     * @return json 结果
     */
    public static HttpResultJson httpPostReturnJson(Context context, String url, List<NameValuePair> params) {
        // The entries are appended to the caller's own list, so that list still holds them after
        // the call returns, even when the request later fails.
        params.add(new BasicNameValuePair("t", "" + System.currentTimeMillis()));
        // The platform and version entries are skipped only when the URL string exactly equals the
        // login or registration URL from UrlFactory. Any other spelling of those addresses, such
        // as one with an extra query or a trailing slash, still receives them.
        if(!(url.equals(UrlFactory.GetLoginUrl()) || url.equals(UrlFactory.GetRegeditUrl()))) {
            params.add(new BasicNameValuePair("platform", "A"));
            params.add(new BasicNameValuePair("version", Utils.getVersionInfo()));
        }
        HttpResultJson result = new HttpResultJson();
        // The network check runs after the parameters were added. On no connection the result gets
        // code 2, fail code -65534 and message "not network", and nothing is sent.
        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpPost httpPost = null;
        try {
            // An IllegalArgumentException from building the request is turned into fail code
            // -65535 instead of propagating to the caller.
            httpPost = new CustomHttpPost(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        // The parse helpers detect compression by reading the body's first bytes rather than the
        // response headers, so both compressed and uncompressed replies are handled.
        httpPost.addHeader("Accept-Encoding", "GZIP");

        HttpEntity entity = null;
        try {

            // With a null or empty list no entity is attached, and the POST is sent without a form
            // body.
            if (params != null && params.size() > 0) {
                entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

            }
        } catch (UnsupportedEncodingException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        if (entity != null) {
            httpPost.setEntity(entity);
        }

        HttpResponse response = null;
        try {
            // executeHttpPost may already have re-sent the request; only an exception that still
            // escapes it reaches the catch below.
            response = executeHttpPost(httpClient, httpPost);
        } catch (Exception e) {
            // Exceptions map to fail codes by type: ConnectTimeoutException gives -65533,
            // SocketTimeoutException gives -65532, UnknownHostException gives -65529, and any
            // other gives -65535. For example, a failed DNS lookup ends as -65529 with the
            // exception's toString as the message.
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;

        }

        // Only exactly 200 counts as success. 404 maps to -65530, any status of 500 or above to
        // -65531, and every other status keeps its own number, so 403 yields fail code 403 and 201
        // is also treated as a failure.
        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            // The body of a failed response is consumed so the connection can be reused by the
            // shared client; consumeEntityQuietly swallows any error while doing so.
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            // The status line's reason phrase becomes the fail message, and both values are
            // logged.
            result.setFailMessage(status.getReasonPhrase());
            LDLog.e(TAG, "net-failCode="+result.getFailCode());
            LDLog.e(TAG, "net-failInfo="+result.getFailMessage());
        } else {
            // On HTTP 200 the outcome is still decided by the "code" field inside the JSON body,
            // so a 200 response can end with result code 2.
            parseResponseToJson(response, result);
        }
        return result;

    }

    /**
     * update file post请求.
     * 
     * @param context
     *            上下文
     * @param url
     *            url
     * @param params
     *            参数
     * @param filebody
     *            文件
     * @return 通信结果
     */
    public static HttpResultJson updateFile(Context context, String url, List<NameValuePair> params, NameValuePair filebody) {
        // Unlike httpPostReturnJson, this adds no timestamp, platform or version entries. It
        // handles the missing-network case in an else branch rather than returning early, and the
        // result is returned at the end.
        HttpResultJson result = new HttpResultJson();
        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
        } else {
            HttpClient httpClient = CustomHttpClient.getInstance();

            CustomHttpPost httpPost = null;
            try {
                httpPost = new CustomHttpPost(url);
            } catch (IllegalArgumentException e) {
                createFailHttpResult(e, -65535, result);
                return result;
            }
            httpPost.addHeader("Accept-Encoding", "GZIP");
            MultipartEntity entity = null;
            try {
                // Builds a multipart form in browser-compatible mode: one text part per parameter,
                // then an optional file part.
                entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                if (params != null) {
                    for (int i = 0; i < params.size(); i++) {
                        NameValuePair p = params.get(i);
                        // Each value is URL-encoded as UTF-8 before it becomes a text part, so the
                        // server receives percent-encoded text; a value "a b" is sent as "a+b".
                        StringBody data = new StringBody(URLEncoder.encode(p.getValue(), "UTF-8"));
                        // The part name is encoded with the single-argument URLEncoder.encode,
                        // which uses the platform default charset rather than the explicit UTF-8
                        // used for values.
                        FormBodyPart body = new FormBodyPart(URLEncoder.encode(p.getName()), data);
                        entity.addPart(body);
                    }
                }
                // The file pair's value is taken as a filesystem path, and its name becomes the
                // form field name of the file part.
                if (filebody != null) {
                    File file = new File(filebody.getValue());
                    FileBody data = new FileBody(file);
                    FormBodyPart body = new FormBodyPart(URLEncoder.encode(filebody.getName()), data);
                    entity.addPart(body);
                }
            } catch (UnsupportedEncodingException e) {
                createFailHttpResult(e, -65535, result);
                return result;
            }
            if (entity != null) {
                httpPost.setEntity(entity);
            }
            HttpResponse response = null;
            try {
                // Exceptions from sending map to the same fail codes as in httpPostReturnJson, and
                // so does the status handling that follows.
                response = executeHttpPost(httpClient, httpPost);
            } catch (Exception e) {
                int failCode = -65535;
                if (e instanceof ConnectTimeoutException) {
                    failCode = -65533;
                } else if (e instanceof SocketTimeoutException) {
                    failCode = -65532;
                } else if (e instanceof UnknownHostException) {
                    failCode = -65529;
                }
                createFailHttpResult(e, failCode, result);
                return result;
            }

            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                result.setResultCode(2);
                consumeEntityQuietly(response);
                if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    result.setFailCode(-65530);
                } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    result.setFailCode(-65531);
                } else {
                    result.setFailCode(statusCode);
                }
                result.setFailMessage(status.getReasonPhrase());
                LDLog.e(TAG, "net-failCode="+result.getFailCode());
                LDLog.e(TAG, "net-failInfo="+result.getFailMessage());

            } else {
                // Success on HTTP 200 again depends on the "code" field of the JSON body, as
                // parsed by parseResponseToJson.
                parseResponseToJson(response, result);
            }
        }
        return result;
    }

    /**
     * GET whose reply must be a top-level JSON array. Success is decided by HTTP 200 plus a
     * successful parse, and no "code" field is checked.
     */
    public static HttpResultJsonArray httpGetReturnJsonArray(Context context, String url, List<NameValuePair> params) {
        HttpResultJsonArray result = new HttpResultJsonArray();

        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpGet httpGet = null;
        if (params != null && params.size() > 0) {
            url = url + "?";
            int i = 0;
            for (NameValuePair nameValuePair : params) {
                // The counter i places "&" after every entry except the last one.
                if (i < params.size() - 1) {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
                } else {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue();
                }
                i++;
            }
        }
        LDLog.d(TAG, "get_url=" + url);
        try {
            // An IllegalArgumentException from building the GET is reported as fail code -65535.
            httpGet = new CustomHttpGet(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpGet.addHeader("Accept-Encoding", "GZIP");

        HttpResponse response = null;
        try {
            // executeHttpGet may re-send the request; only the exception that finally escapes it
            // reaches the catch below, which uses the same fail codes as the POST methods.
            response = executeHttpGet(httpClient, httpGet);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        // Same status mapping as the POST methods; here the body is consumed after the fail fields
        // are set.
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
            consumeEntityQuietly(response);
        } else {
            // On HTTP 200 the body must parse as a JSON array for the result to succeed.
            parseResponseToJsonArray(response, result);
        }
        return result;
    }

    /**
     * Reads the whole body, decompressing it when the first two bytes indicate it, and parses it
     * as a JSONArray. Any IO, gzip or JSON error, such as a body that is an object rather than an
     * array, becomes result code 2 with fail code -65535.
     */
    private static HttpResultJsonArray parseResponseToJsonArray(HttpResponse response, HttpResultJsonArray result) {
        HttpEntity entity = response.getEntity();
        try {
            // response 有时 是gzip，有时不是！
            InputStream is = entity.getContent();
            // //可能是gzip方式
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // 先标记一下
            bufferedInputStream.mark(2);
            // 读取前面两个字节
            byte[] header = new byte[2];
            // mark(2) before the read lets reset rewind to the start, so the peeked bytes stay in
            // the stream for the reader chosen next. The read may return fewer than two bytes; -1
            // means an empty body, and the gzip check is then skipped.
            int result1 = bufferedInputStream.read(header);
            // 重置
            bufferedInputStream.reset();
            // gzip 方式
            InputStream is2 = bufferedInputStream;
            if (result1 != -1) {
                // Utils.byteToShort combines the two peeked bytes. Only a value of 8075 switches
                // reading to a GZIPInputStream; anything else is read as raw bytes. If just one
                // byte arrived, the second array slot is still 0.
                int byteToShort = Utils.byteToShort(header);
                if (byteToShort == 8075) {
                    is2 = new GZIPInputStream(bufferedInputStream);
                }
            }
            // The body is copied into memory 512 bytes at a time and decoded once as a whole, so a
            // multi-byte character split across reads is not broken.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] sBuffer = new byte[512];
            int ch = 0;
            while ((ch = is2.read(sBuffer)) != -1) {
                os.write(sBuffer, 0, ch);
            }
            is2.close();
            os.close();
            // new String without a charset decodes with the platform default charset.
            String jsonStr = new String(os.toByteArray());
            // The JSONArray constructor throws on text that is not an array, and that exception
            // lands in the catch below.
            JSONArray rootJson = new JSONArray(jsonStr);
            if (rootJson != null) {
                result.setResultCode(1);
                result.setJsonArray(rootJson);
            } else {
                result.setResultCode(2);
            }
        } catch (Exception e) {
            // The fail message is the exception's toString, which is its class name followed by
            // its message.
            createFailHttpResult(e, -65535, result);
        } finally {
            // The finally block consumes the entity after both success and failure so the
            // connection is released; errors from doing so are ignored.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    /**
     * 请求服务器获取到JSONObject 类型的结果
     * 
     * @param context
     * @param url
     * @param params
     * @return JSONObject result
     */
    public static HttpResultJson httpGetReturnJson(Context context, String url, List<NameValuePair> params) {
        // Same request flow as httpGetReturnJsonArray, but the body is parsed as a JSON object by
        // parseResponseToJson.
        HttpResultJson result = new HttpResultJson();

        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpGet httpGet = null;
        // Same query-string building as httpGetReturnJsonArray: names and values are appended
        // unencoded.
        if (params != null && params.size() > 0) {
            url = url + "?";
            int i = 0;
            for (NameValuePair nameValuePair : params) {
                if (i < params.size() - 1) {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
                } else {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue();
                }
                i++;
            }
        }
        LDLog.d(TAG, "get_url=" + url);
        try {
            httpGet = new CustomHttpGet(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpGet.addHeader("Accept-Encoding", "GZIP");

        HttpResponse response = null;
        try {
            // Send exceptions map to the same fail codes as the other request methods.
            response = executeHttpGet(httpClient, httpGet);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
            consumeEntityQuietly(response);
        } else {
            // The JSON body's "code" field decides success here as well.
            parseResponseToJson(response, result);
        }
        return result;

    }

    /**
     * GET whose reply is handed on as an XML pull parser positioned at a recognised start tag.
     */
    public static HttpResultXml httpGetReturnXml(Context context, String url, List<NameValuePair> params) {
        HttpResultXml result = new HttpResultXml();

        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpGet httpGet = null;
        // A non-null empty list adds no "?", and the loop then appends nothing, so the URL stays
        // unchanged.
        if (params != null) {
            if (params != null && params.size() > 0) {
                url = url + "?";
            }
            int i = 0;
            for (NameValuePair nameValuePair : params) {
                if (i < params.size() - 1) {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
                } else {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue();
                }
                i++;
            }
        }

        LDLog.d(TAG, "get_url=" + url);
        try {
            httpGet = new CustomHttpGet(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpGet.addHeader("Accept-Encoding", "GZIP");

        HttpResponse response = null;
        try {
            response = executeHttpGet(httpClient, httpGet);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        LDLog.e(TAG, "statuscode is " + statusCode + " result is " + response.getEntity().toString());
        // Same status-to-fail-code mapping as the other request methods.
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
        } else {
            // Success here depends on parseResponseToXml finding one of its recognised tags, not
            // only on the 200 status.
            parseResponseToXml(response, result);
        }
        return result;
    }

    /**
     * 请求服务器 返回 xml
     * 
     * @param context
     *            上下文
     * @param url
     *            url
     * @param params
     *            参数
     * @return xml 结果
     */
    public static HttpResultXml httpPostReturnXml(Context context, String url, List<NameValuePair> params) {
        // Form POST like httpPostReturnJson, but without the timestamp, platform and version
        // entries, and with the reply read as XML.
        HttpResultXml result = new HttpResultXml();
        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpPost httpPost = null;
        try {
            httpPost = new CustomHttpPost(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpPost.addHeader("Accept-Encoding", "GZIP");

        HttpEntity entity = null;
        try {

            if (params != null && params.size() > 0) {
                entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

            }
        } catch (UnsupportedEncodingException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        if (entity != null) {
            httpPost.setEntity(entity);
        }

        HttpResponse response = null;
        try {
            // Send exceptions map to the same fail codes as in httpPostReturnJson.
            response = executeHttpPost(httpClient, httpPost);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        // The URL and status code are logged before the status is checked.
        LDLog.e(TAG, "url is " + url);
        LDLog.e(TAG, "response code is " + status.getStatusCode());
        int statusCode = status.getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
        } else {
            // The XML parser returned in the result still reads from the response stream.
            parseResponseToXml(response, result);
        }
        return result;
    }

    /**
     * Identical to httpPostReturnXml up to the status check; the 200 body is then stored as text
     * in the result's message through parseResponseToString.
     */
    public static HttpResultXml httpPostReturnString(Context context, String url, List<NameValuePair> params) {
        HttpResultXml result = new HttpResultXml();
        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpPost httpPost = null;
        try {
            httpPost = new CustomHttpPost(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpPost.addHeader("Accept-Encoding", "GZIP");

        HttpEntity entity = null;
        try {

            if (params != null && params.size() > 0) {
                entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

            }
        } catch (UnsupportedEncodingException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        if (entity != null) {
            httpPost.setEntity(entity);
        }

        HttpResponse response = null;
        try {
            // executeHttpPost may re-send the request before an exception reaches the catch below.
            response = executeHttpPost(httpClient, httpPost);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        LDLog.e(TAG, "url is " + url);
        LDLog.e(TAG, "response code is " + status.getStatusCode());
        int statusCode = status.getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
        } else {
            // Success requires a non-empty body; see parseResponseToString.
            parseResponseToString(response, result);
        }
        return result;
    }

    /**
     * 下载图片请求.
     * 
     * @param context
     *            上下文
     * @param urlStr
     *            url
     * @return 下载结果
     * @throws Exception
     *             异常
     */
    public static HttpEntity downloadImg(Context context, String urlStr) throws Exception {
        // Unlike the other request methods, this does not check connectivity, adds no
        // Accept-Encoding header and returns the raw entity. The caller owns the returned entity
        // and must read or consume it to free the connection.
        HttpResponse response = null;
        LDLog.d("Downloader", "request url is " + urlStr);
        HttpEntity httpEntity = null;
        HttpClient httpClient = CustomHttpClient.getInstance();

        // This constructor call sits outside any try, so an IllegalArgumentException from it
        // reaches the caller.
        CustomHttpGet httpGet = new CustomHttpGet(urlStr);
        // 请求失败不进行重试
        httpGet.setResendEnabled(false);
        try {
            // A failure while sending is logged and turned into a null return rather than an
            // exception.
            response = executeHttpGet(httpClient, httpGet);

            httpEntity = response.getEntity();
        } catch (Exception e) {
            LDLog.e(TAG, e);
            return null;
        }
        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        // A non-200 body is consumed before throwing so the connection is released. 404 raises
        // ServerNotFileException; any other status raises a RuntimeException.
        if (statusCode != HttpStatus.SC_OK) {
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                throw new ServerNotFileException("ServerNotFile");
            } else {
                throw new RuntimeException("request url failed");
            }
        }

        // The returned entity's stream is still unread at this point.
        return httpEntity;
    }

    /**
     * Sends a GET and re-sends it by recursion for ConnectTimeoutException,
     * SocketTimeoutException, UnknownHostException and ConnectionPoolTimeoutException while
     * httpGet.isNeedResend() returns true. Each retry adds a stack frame, and the number of
     * attempts is governed entirely by that method. Other IOExceptions are rethrown unchanged.
     */
    private static HttpResponse executeHttpGet(HttpClient httpClient, CustomHttpGet httpGet) throws IOException, ClientProtocolException {
        HttpResponse response;
        try {
            response = httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {// 连接超时重新请求

            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof ConnectionPoolTimeoutException) {
                if (httpGet.isNeedResend()) {
                    // The same request object is sent again, so its headers and entity are reused
                    // on each attempt.
                    response = executeHttpGet(httpClient, httpGet);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        return response;
    }

    /**
     * POST counterpart of executeHttpGet, with the same retry rules driven by
     * httpPost.isNeedResend().
     */
    private static HttpResponse executeHttpPost(HttpClient httpClient, CustomHttpPost httpPost) throws IOException,
        ClientProtocolException {
        HttpResponse response;
        try {
            response = httpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {// 连接超时重新请求
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof ConnectionPoolTimeoutException) {
                if (httpPost.isNeedResend()) {
                    // The request's entity is sent again on this retry; the form and multipart
                    // entities built above can be written more than once.
                    response = executeHttpPost(httpClient, httpPost);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        return response;
    }

    /**
     * Reads the body, decompressing it when indicated, and parses it as a JSON object that must
     * carry an integer "code". Code 200 gives result code 1 with the JSON attached. Any other code
     * gives result code 2 with fail code equal to that number; for example
     * {"code":401,"message":"x"} yields fail code 401 and message "x", with no JSON attached
     * because "data" is absent.
     */
    private static HttpResultJson parseResponseToJson(HttpResponse response, HttpResultJson result) {
        HttpEntity entity = response.getEntity();
        try {
            // response 有时 是gzip，有时不是！
            InputStream is = entity.getContent();
            // //可能是gzip方式
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // 先标记一下
            bufferedInputStream.mark(2);
            // 读取前面两个字节
            byte[] header = new byte[2];
            int result1 = bufferedInputStream.read(header);
            // 重置
            bufferedInputStream.reset();
            // gzip 方式
            InputStream is2 = bufferedInputStream;
            if (result1 != -1) {
                int byteToShort = Utils.byteToShort(header);
                if (byteToShort == 8075) {
                    is2 = new GZIPInputStream(bufferedInputStream);
                }
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] sBuffer = new byte[512];
            int ch = 0;
            while ((ch = is2.read(sBuffer)) != -1) {
                os.write(sBuffer, 0, ch);
            }
            is2.close();
            os.close();
            String jsonStr = new String(os.toByteArray());
            JSONObject rootJson = new JSONObject(jsonStr);
            // A missing or non-numeric "code" throws here, which ends as fail code -65535.
            int code = rootJson.getInt("code");
            if(code == 200) {
                result.setResultCode(1);
                result.setJson(rootJson);
                LDLog.e(TAG, "net-return-code="+code);
                // isNull is true both for a missing key and for a JSON null, so the data is logged
                // only when present; getString on an object gives its JSON text.
                if(!rootJson.isNull("data")) {
                    LDLog.e(TAG, "net-return-data="+rootJson.getString("data"));
                }
            } else {
                result.setResultCode(2);
                result.setFailCode(rootJson.getInt("code"));
                LDLog.e(TAG, "net-failCode="+rootJson.getInt("code"));
                // On failure the JSON is attached only when "data" holds a value, so callers can
                // still read server data sent with an error code.
                if(!rootJson.isNull("data")) {
                    LDLog.e(TAG, "net-return-data="+rootJson.getString("data"));
                    result.setJson(rootJson);
                }
                // The fail message is set only when the body includes a non-null "message";
                // otherwise it stays as it was.
                if(!rootJson.isNull("message")) {
                    result.setFailMessage(rootJson.getString("message"));
                    LDLog.e(TAG, "net-failInfo="+rootJson.getString("message"));
                }
            }
        } catch (Exception e) {
            // Parse, gzip and IO errors all become fail code -65535, and the finally block still
            // consumes the entity.
            createFailHttpResult(e, -65535, result);
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    /**
     * 对得到的响应进行处理，解析成一个xml文档。
     * 
     * @param response
     *            http请求的响应
     * @param result
     *            结果对象
     * @return httpResultXml 对象
     */
    private static HttpResultXml parseResponseToXml(HttpResponse response, HttpResultXml result) {
        // On success the method returns with the entity left open, because the returned parser
        // continues reading from its stream. If the document ends without a recognised tag, this
        // method sets no result code.
        HttpEntity entity = response.getEntity();
        try {
            // response 有时 是gzip，有时不是！
            InputStream is = entity.getContent();
            // //可能是gzip方式
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // 先标记一下
            bufferedInputStream.mark(2);
            // 读取前面两个字节
            byte[] header = new byte[2];
            int result1 = bufferedInputStream.read(header);
            // 重置
            bufferedInputStream.reset();
            // gzip 方式
            InputStream is2 = bufferedInputStream;
            if (result1 != -1) {
                int byteToShort = Utils.byteToShort(header);
                if (byteToShort == 8075) {
                    is2 = new GZIPInputStream(bufferedInputStream);
                }
            }
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            // The XML input is decoded as UTF-8 explicitly, unlike the JSON and string paths,
            // which use the platform default.
            xmlPullParser.setInput(is2, "utf-8");
            int type = xmlPullParser.getEventType();
            // Events are skipped until the first start tag; other tags and text are passed over
            // without being recorded.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_TAG:
                    // Tag names are compared case-insensitively, so "ClientIndustry" also matches.
                    if ("clientindustry".equalsIgnoreCase(xmlPullParser.getName())) {
                        result.setResultCode(1);

                        // The parser is stored while positioned on the matching start tag, so the
                        // caller continues from that element.
                        result.setParser(xmlPullParser);
                        return result;
                    } else if ("clientcompany".equalsIgnoreCase(xmlPullParser.getName())) {
                        result.setResultCode(1);
                        result.setParser(xmlPullParser);
                        return result;
                    }
                    break;
                default:
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Only the failure path consumes the entity; the success path hands the open stream to
            // the caller through the parser.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception ig) {
                }
            }
            createFailHttpResult(e, -65535, result);
        }
        return result;
    }

    /**
     * GET counterpart of httpPostReturnString: same query building as httpGetReturnXml, with the
     * 200 body stored as text.
     */
    public static HttpResultXml httpGetReturnString(Context context, String url, List<NameValuePair> params) {
        HttpResultXml result = new HttpResultXml();

        if (!checkNetwork(context)) {
            result.setResultCode(2);
            result.setFailCode(-65534);
            result.setFailMessage("not network");
            return result;
        }

        HttpClient httpClient = CustomHttpClient.getInstance();
        CustomHttpGet httpGet = null;
        if (params != null) {
            if (params != null && params.size() > 0) {
                url = url + "?";
            }
            int i = 0;
            for (NameValuePair nameValuePair : params) {
                if (i < params.size() - 1) {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
                } else {
                    url = url + nameValuePair.getName() + "=" + nameValuePair.getValue();
                }
                i++;
            }
        }

        LDLog.d(TAG, "get_url=" + url);
        try {
            httpGet = new CustomHttpGet(url);
        } catch (IllegalArgumentException e) {
            createFailHttpResult(e, -65535, result);
            return result;
        }

        httpGet.addHeader("Accept-Encoding", "GZIP");

        HttpResponse response = null;
        try {
            // Send exceptions map to the same fail codes as the other request methods.
            response = executeHttpGet(httpClient, httpGet);
        } catch (Exception e) {
            int failCode = -65535;
            if (e instanceof ConnectTimeoutException) {
                failCode = -65533;
            } else if (e instanceof SocketTimeoutException) {
                failCode = -65532;
            } else if (e instanceof UnknownHostException) {
                failCode = -65529;
            }
            createFailHttpResult(e, failCode, result);
            return result;
        }

        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        LDLog.e(TAG, "statuscode is " + statusCode + " result is " + response.getEntity().toString());
        if (statusCode != HttpStatus.SC_OK) {
            result.setResultCode(2);
            consumeEntityQuietly(response);
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.setFailCode(-65530);
            } else if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                result.setFailCode(-65531);
            } else {
                result.setFailCode(statusCode);
            }
            result.setFailMessage(status.getReasonPhrase());
        } else {
            // The result succeeds only when the decoded body is not empty.
            parseResponseToString(response, result);
        }
        return result;
    }

    /**
     * Reads the whole body, decompressing it when the first two bytes indicate it, and decodes it
     * with the platform default charset. The text is stored as the result message even when empty.
     * Result code 1 is set only for non-empty text, so an empty body leaves the code as this
     * method found it.
     */
    private static HttpResultXml parseResponseToString(HttpResponse response, HttpResultXml result) {
        HttpEntity entity = response.getEntity();
        try {
            // response 有时 是gzip，有时不是！
            InputStream is = entity.getContent();
            // //可能是gzip方式
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // 先标记一下
            bufferedInputStream.mark(2);
            // 读取前面两个字节
            byte[] header = new byte[2];
            // Same two-byte peek and reset as the other parse helpers, so the chosen reader still
            // starts at the first byte.
            int result1 = bufferedInputStream.read(header);
            // 重置
            bufferedInputStream.reset();
            // gzip 方式
            InputStream is2 = bufferedInputStream;
            if (result1 != -1) {
                int byteToShort = Utils.byteToShort(header);
                if (byteToShort == 8075) {
                    is2 = new GZIPInputStream(bufferedInputStream);
                }
            }

            byte[] b = new byte[1024];
            // 先收集全部字节再解码，避免多字节字符被缓冲区截断
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int i;
            while ((i = is2.read(b)) != -1) {
                os.write(b, 0, i);
            }
            String res = new String(os.toByteArray());
            LDLog.e(TAG, "result is " + res);
            // The message is set before the emptiness check, so an empty reply still stores its
            // empty text.
            result.setResultMsg(res);
            if (!StringUtils.isNullOrEmpty(res)) {
                result.setResultCode(1);
            }
        } catch (Exception e) {
            // On an exception the entity is consumed before the failure is recorded with fail code
            // -65535.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception ig) {
                }
            }
            createFailHttpResult(e, -65535, result);
        }
        return result;
    }

    /**
     * 根据异常填充失败结果
     * 
     * @param e
     *            异常
     * @param exception
     *            错误码
     * @param result
     *            异常结果
     */
    private static void createFailHttpResult(Exception e, int exception, HttpResult result) {
        // Takes the common HttpResult type, so it serves all three result kinds. The exception is
        // logged, and its toString (class name plus message, such as
        // "java.net.UnknownHostException: host") becomes the fail message.
        LDLog.e(TAG, e);
        result.setResultCode(2);
        result.setFailCode(exception);
        result.setFailMessage(e.toString());
    }

    /**
     * Drains and releases the response body when there is one, ignoring any error so failure paths
     * can still return their result.
     */
    private static void consumeEntityQuietly(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 检查网络连接是否正常。
     * 
     * @param context
     *            上下文
     * @return true 网络可用 false 网络不可用
     */
    public static boolean checkNetwork(Context context) {
        // Reads the active network from the system connectivity service; this call needs the
        // network-state permission in the app manifest.
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();

        // A missing active network, as with no connection at all, gives false. A network that is
        // only connecting counts as available, so a request can still fail later with a timeout
        // fail code.
        if (net != null && net.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
