package com.bravalor.jokerly.exception;

/**
 * Exception réseau (IOException surtout)
 * Cette exception reflète une erreur généré par une exception de type IOException
 */
public class JokerlyExceptionNetwork extends JokerlyException
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Construire un JokerlyException type "E00-N00"
     * @param localShortMessage Nom de la classe de l'exception
     * @param message Message de l'exception
     * @param cause Exception à encapsuler
     */
    public JokerlyExceptionNetwork(String localShortMessage, String message, Exception cause) {
        // The type used for plain IOException; its code matches the ClientProtocolException
        // subtype.
        super(localShortMessage, message, cause);
        // Overrides the CODE_UNKNOWN default after super returns.
        codeError = CODE_NETWORK_ERROR;
    }
    
}
