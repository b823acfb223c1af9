package com.bravalor.jokerly.exception;

/**
 * Exception n°1
 * Cette exception erreur reflète une erreur générale de l'application (pas spécifique)
 */
public class JokerlyExceptionGeneral extends JokerlyException {

    private static final long serialVersionUID = 1L;

    /**
     * Construire un JokerlyException type "E00-G00"
     * @param localShortMessage Nom de la classe de l'exception
     * @param message Message de l'exception
     * @param cause Exception à encapsuler
     */
    public JokerlyExceptionGeneral(String localShortMessage, String message, Exception cause) {
        // Super must run first; the code is then overwritten from the CODE_UNKNOWN default.
        super(localShortMessage, message, cause);
        // Every factory overload returning this type relies on this assignment for the E00-G00
        // code.
        codeError = CODE_GENERAL_ERROR;
    }
    
}
