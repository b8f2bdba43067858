/*
 * Stand-in for the portal's servers, for tests and the app's start: an error answer, sent as
 * ErrorResponse{title, details} with the title the app maps (an exception name).
 */
package standin.server;

final class ApiError extends RuntimeException {
    final int status;
    final String title;
    String reasonErrorCode;

    ApiError(int status, String title, String message) {
        super(message);
        this.status = status;
        this.title = title;
    }

    static ApiError bad(String title, String message) {
        return new ApiError(400, title, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, "NotFoundException", message);
    }

    ApiError reason(String code) {
        this.reasonErrorCode = code;
        return this;
    }
}
