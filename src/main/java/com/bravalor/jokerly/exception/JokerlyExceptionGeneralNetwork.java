package com.bravalor.jokerly.exception;

/**
 * Exception relative à une erreur réseau (HTTP)
 * Cette exception reflète une erreur liée au protocole réseau HTTP
 */
public class JokerlyExceptionGeneralNetwork extends JokerlyException
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Construire un JokerlyException type "E00-N00"
     * @param localShortMessage Nom de la classe de l'exception
     * @param message Message de l'exception
     * @param cause Exception à encapsuler
     */
    public JokerlyExceptionGeneralNetwork(String localShortMessage, String message, Exception cause) {
        // Shares CODE_NETWORK_ERROR with JokerlyExceptionNetwork, so the two types cannot be told
        // apart by code alone.
        super(localShortMessage, message, cause);
        // Assigned after super so the CODE_UNKNOWN default is replaced.
        codeError = CODE_NETWORK_ERROR;
    }
    
}
