/*
 * Holds the HTTP status code and body text that JsonResponseCallback reads from a response and
 * passes to onResponse.
 */
package app.net.request;

public class ResponseData {
    public int statusCode;       //请求状态
    public String body;          //返回结果

    public ResponseData() {
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ResponseData(int requestId, int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
