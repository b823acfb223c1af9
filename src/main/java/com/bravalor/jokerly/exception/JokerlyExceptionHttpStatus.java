package com.bravalor.jokerly.exception;

/**
 * Exception n°3
 * Cette exception reflète un code status HTTP non OK de la requête
 */
public class JokerlyExceptionHttpStatus extends JokerlyException
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Construire un JokerlyException type "E00-S00"
     * @param localShortMessage Message court, utilisé aussi comme message de l'exception
     * @param httpStatusCode Code status HTTP de la requête
     * @param cause Exception à encapsuler
     */
    public JokerlyExceptionHttpStatus(String localShortMessage, int httpStatusCode, Exception cause) {
        // Short message doubles as the message, so getMessage includes the status code.
        super(localShortMessage, localShortMessage, cause);
        codeError = CODE_HTTPSTATUSCODE_NOT_OK;
        // Only this subtype sets a status other than -1, which is how callers can distinguish HTTP
        // errors.
        this.httpStatusCode = httpStatusCode;
    }
    
}
