/*
 * Holds a server reply's code, error message and typed result, with bean accessors for a JSON
 * mapper.
 */
package app.http;

/** Common envelope of every server response; returnCode "1000" is success, "1003" an expired session. */
public class ApiResponse<T> {
    public String returnCode;
    public String errorMessage;
    public T result;

    /**
     * The empty constructor lets a deserializer create the object before filling its fields.
     */
    public ApiResponse() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
