package com.bravalor.jokerly.exception;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Exception personnalisée
 * Elle possède un code d'erreur spécifique, un message lisible par un utilisateur,
 * un status HTTP (si besoin)
 */
public class JokerlyException extends Exception
{
    /**
     * Bumping this changes the serialized form of every subclass that inherits the field layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Code des erreurs
     */
    public static final String CODE_FORMAT_ERROR = "E00-F00";
    public static final String CODE_GENERAL_ERROR = "E00-G00";
    public static final String CODE_HTTPSTATUSCODE_NOT_OK = "E00-S00";
    public static final String CODE_JSON_ERROR = "E00-J00";
    public static final String CODE_NETWORK_ERROR = "E00-N00";
    public static final String CODE_WEBSERVICE_ERROR = "E00-W00";
    public static final String CODE_UNKNOWN = "E00-U00";
    
    /**
     * Prefix E01 groups codes outside the E00 family; nothing in these files builds an exception
     * carrying it.
     */
    public static final String CODE_VIEW_FLIPPER = "E01-F00";
    
    // Status HTTP par défaut. Afin de permettre distinguer les exceptions HTTP des autres. 
    protected final static int HTTP_STATUS_CODE_DEFAULT = -1;
    // Status HTTP de l'erreur de la requête.
    protected int httpStatusCode = HTTP_STATUS_CODE_DEFAULT;
    // Code de l'erreur
    protected String codeError = CODE_UNKNOWN;
    /**
     * Shadows Throwable's cause so getCause can return Exception rather than Throwable; both are
     * set from the same argument in the constructor.
     */
    protected Exception cause = null;
    // Message court de l'erreur (classe exception) afin de faciliter la recherche dans le code
    protected String shortMessage = null;
    // Message détaillé de l'erreur (message exception) afin de fournir des détails sur l'erreur. A afficher à l'utilisateur
    protected String message = null;
    // Permet de stocker les traces liées à l'erreur (URL de la requête par exemple)
    protected String traces = null;
    
    /**
     * Constructeur
     * Construire un objet JokerlyException "mère" n'a pas vraiment d'interêt...
     * @param shortMessage Nom de la classe de l'exception
     * @param message Message de l'exception
     * @param cause Exception à encapsuler
     */
    public JokerlyException(String shortMessage, String message, Exception cause)
    {
        // Passing message and cause to super keeps Throwable's own stack-trace printing consistent
        // with the fields stored below.
        super(message, cause);
        // The field copies are what the getters return, since getCause and getMessage are
        // overridden to read these fields.
        this.cause = cause;
        this.message = message;
        this.shortMessage = shortMessage;
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param shortMessage Un message précis afin de faire la liaison dans le code à l'origine de l'exception. Ce message ne doit pas être destiné à être affiché à l'ulilisateur
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(String shortMessage)
    {
        // Création du message court, afin de pouvoir identifier précisemment la relation exception / code
        String localShortMessage = "General error occured";
        
        // The caller's text becomes the message and the fixed text the short message, the reverse
        // of the overloads below; no cause is attached.
        return new JokerlyExceptionGeneral(localShortMessage, shortMessage, null);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause Excepetion encapsulée
     * @param shortMessage Un message précis afin de faire la liaison dans le code à l'origine de l'exception. Ce message ne doit pas être destiné à être affiché à l'ulilisateur
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(Exception cause, String shortMessage)
    {
        // Création du message court, afin de pouvoir identifier précisemment la relation exception / code
        String localShortMessage = cause.getClass().getSimpleName() + " occured. " + shortMessage;
        // Création du message à afficher à l'utilisateur
        String message = cause.getMessage();
        
        // A null cause throws NullPointerException here, before any exception is built.
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause UnsupportedEncodingException à encapsuler
     * @param missedEncoding L'encodage non trouvé
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(UnsupportedEncodingException cause, String missedEncoding)
    {
        // Short message example: missedEncoding "UTF-8" gives "UnsupportedEncodingException
        // occured. UTF-8 unavailable".
        String localShortMessage = "UnsupportedEncodingException occured. " + missedEncoding + " unavailable";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause WebServiceExcetpion à encapsuler
     * @param json JSON traité à l'origine de l'exception
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(WebServiceException cause, String json)
    {
        // The whole json string is concatenated, so a large payload makes the short message and
        // its log line equally large.
        String localShortMessage = "WebServiceException occured. Erreur json dans " + json;
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause MalformedURLException à encapsuler
     * @param url URL à l'origine de l'exception
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(MalformedURLException cause, String url)
    {
        // A null url is concatenated as "null" rather than failing.
        String localShortMessage = "MalformedURLException occured. " + url + " incorrect";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause NullPointerException à encapsuler
     * @param message Message d'erreur
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(NullPointerException cause, String message)
    {
        // The message parameter goes only into the short message; the user-facing message is the
        // cause's, which may be null for a NullPointerException.
        String localShortMessage = "NullPointerException occured. " + message;
        String causeMessage = cause.getMessage();
        return new JokerlyExceptionGeneral(localShortMessage, causeMessage, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause IndexOutOfBoundsException à encapsuler
     * @param message Message d'erreur
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(IndexOutOfBoundsException cause, String message)
    {
        // As with the other overloads, the cause's message, possibly null, becomes getMessage.
        String localShortMessage = "IndexOutOfBoundsException occured. " + message;
        String causeMessage = cause.getMessage();
        return new JokerlyExceptionGeneral(localShortMessage, causeMessage, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause IllegalArgumentException à encapsuler
     * @param url URL à l'origine de l'exception
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(IllegalArgumentException cause, String url)
    {
        // Overload resolution picks this over the generic Exception overload whenever the static
        // type is IllegalArgumentException.
        String localShortMessage = "IllegalArgumentException occured. " + url + " invalid";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause IllegalArgumentException à encapsuler
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(IllegalArgumentException cause)
    {
        // The cause's message appears both in the short message and as getMessage.
        String localShortMessage = "IllegalArgumentException occured. " + cause.getMessage();
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause FileNotFoundException à encapsuler
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(FileNotFoundException cause, File file)
    {
        // file must not be null; getAbsolutePath is called on it unconditionally.
        String localShortMessage = "FileNotFoundException occured. File \"" + file.getAbsolutePath() + "\" not found";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause ClassNotFoundException à encapsuler
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(ClassNotFoundException cause)
    {
        // The missing class name is only available through the cause's message, not the short
        // message.
        String localShortMessage = "ClassNotFoundException occured. Classe cannot found";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause JSONException à encapsuler
     * @param json JSON à l'origine de l'exception
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(JSONException cause, String json)
    {
        // The json argument is accepted but not included in any message.
        String localShortMessage = "JSONException occured.";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-J00" 
     * @param cause NumberFormatException à encapsuler
     * @param traces Trace stockée au préalable (json traité...)
     * @return Exception personnalisée du type "E00-J00"
     */
    public static JokerlyExceptionGeneralJson getException(NumberFormatException cause, String traces)
    {
        // Returns the JSON subtype with code E00-J00, unlike the other overloads; traces is not
        // stored.
        String localShortMessage = "NumberFormatException occured.";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneralJson(localShortMessage, message, cause);
    }

    /**
     * Construire un JokerlyException type "E00-G00" 
     * @param cause URISyntaxException à encapsuler
     * @param url URL à l'origine de l'exception
     * @return Exception personnalisée du type "E00-G00"
     */
    public static JokerlyExceptionGeneral getException(URISyntaxException cause, String url)
    {
        // Example: url "a b" gives "URISyntaxException occured. Url a b cannot be parsed".
        String localShortMessage = "URISyntaxException occured. Url " + url + " cannot be parsed";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneral(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-N00" 
     * @param cause ClientProtocolException à encapsuler
     * @return Exception personnalisée du type "E00-N00"
     */
    public static JokerlyExceptionGeneralNetwork getException(ClientProtocolException cause)
    {
        // ClientProtocolException extends IOException, so this overload must stay separate to
        // yield the GeneralNetwork type instead of the IOException one.
        String localShortMessage = "ClientProtocolException occured. Error in HTTP protocol";
        String message = cause.getMessage();
        
        return new JokerlyExceptionGeneralNetwork(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-N00" 
     * @param cause IOException à encapsuler
     * @return Exception personnalisée du type "E00-N00"
     */
    public static JokerlyException getException(IOException cause)
    {
        // Declared return type is the base class, though the object is a JokerlyExceptionNetwork
        // with code E00-N00.
        String localShortMessage = "IOException occured. I/O related error";
        String message = cause.getMessage();
        
        return new JokerlyExceptionNetwork(localShortMessage, message, cause);
    }
    
    /**
     * Construire un JokerlyException type "E00-S00" 
     * @param httpStatusCode Code de la requête HTTP
     * @return Exception personnalisée du type "E00-S00"
     */
    public static JokerlyExceptionHttpStatus getException(int httpStatusCode)
    {
        // Example: 404 gives "Request not successfull. http status code = 404".
        String localShortMessage = "Request not successfull. http status code = " + httpStatusCode;
        
        // The HttpStatus constructor reuses the short message as the user message.
        return new JokerlyExceptionHttpStatus(localShortMessage, httpStatusCode, null);
    }
    
    /**
     * Log l'erreur logcat
     * @param journal Nom du journal dans lequel l'erreur sera logé (TAG)
     * @param logCause Afficher ou non les érreurs secondaires
     */
    public void logError(String journal, boolean logCause)
    {
        // Each line goes through Log.e, so nothing is printed unless Config.DEBUG_LOG_ERROR is
        // true.
        Log.e(journal, "shortMessage = " + getShortMessage());
        Log.e(journal, "message = " + getMessage());
        Log.e(journal, "codeError = " + getCodeError());
        // Prints -1 for every subtype except the HTTP status one.
        Log.e(journal, "httpStatusCode = " + getHttpStatusCode());
        // Gestion de la cause (nulle ou sur)
        if (logCause)
        {
            if (getCause() != null)
            {
                // The stack trace bypasses Log and the journal tag, so it is printed even when
                // DEBUG_LOG_ERROR is false.
                getCause().printStackTrace();
            } else {
                Log.e(journal, "Cause is null");
            }
        }
    }
    
    /**
     * Renvoie l'exception à l'origine de l'erreur
     */
	@Override
	public Exception getCause() {
		return cause;
	}
	
	/**
	 * Renvoie le code HTTP de la requête
	 */
	public int getHttpStatusCode() {
		return httpStatusCode;
	}
	
	/**
	 * Retourne le code de l'erreur
	 */
	public String getCodeError() {
		return codeError;
	}
	
	/**
	 * Retourne le message court de l'exception
	 */
	public String getShortMessage() {
		return shortMessage;
	}
	
	/**
	 * Retourne le message de l'exception
	 */
	@Override
	public String getMessage() {
		// Returns the stored field, so a null cause message yields null even though Throwable was
		// given the same value.
		return message;
	}
    
}
