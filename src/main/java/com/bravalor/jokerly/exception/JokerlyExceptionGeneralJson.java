package com.bravalor.jokerly.exception;

/**
 * Exception n°2
 * Cette exception reflète un erreur lors du traitement d'un json
 */
public class JokerlyExceptionGeneralJson extends JokerlyException
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Construire un JokerlyException type "E00-J00"
     * @param localShortMessage Nom de la classe de l'exception
     * @param message Message de l'exception
     * @param cause Exception à encapsuler
     */
    public JokerlyExceptionGeneralJson(String localShortMessage, String message, Exception cause) {
        // The code is assigned after super, replacing CODE_UNKNOWN with CODE_JSON_ERROR.
        super(localShortMessage, message, cause);
        // Only the NumberFormatException factory overload produces this code.
        codeError = CODE_JSON_ERROR;
    }
    
}
