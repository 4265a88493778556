/*
 * Holds a server reply's code, message and typed data, filled field by field by BaseRequest.fetch
 * or through the builder.
 */
package app.main.core.model.http.response;

/**
 * The server's reply: {"code": 0, "msg": "...", "data": ...}. Code 0 is success.
 */
public class ApiResponse<T> {
    public static final int CODE_SUCCESS = 0;

    public T data;
    public String msg;
    public int code;

    /**
     * Only code 0 counts as success; BaseRequest.fetch sets -1 when the call or the parsing fails.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public static class ApiResponseBuilder<T> {
        public ApiResponse<T> response = new ApiResponse<>();

        public ApiResponseBuilder<T> setData(T data) {
            response.data = data;
            return this;
        }

        public ApiResponseBuilder<T> setMsg(String msg) {
            response.msg = msg;
            return this;
        }

        public ApiResponseBuilder<T> setCode(int code) {
            response.code = code;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change it.
         */
        public ApiResponse<T> build() {
            return response;
        }
    }
}
