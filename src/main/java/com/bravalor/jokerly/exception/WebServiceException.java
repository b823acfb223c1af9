package com.bravalor.jokerly.exception;

import java.io.Serializable;

/**
 * Exception relative à une erreur webservice
 * Elle possède un code d'erreur spécifique
 * Elle possède le code HTTP associé (si besoin)
 */
public class WebServiceException extends Exception implements Serializable {

	
	/*
	 * VARIABLES
	 */
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sentinel for "no HTTP response", matching the -1 default in JokerlyException.
	 */
	public final static int HTTP_CODE_NONE = -1;
	
    // ERROR CODE CATEGORIES
	public final static int ERROR_CODE_UNKNOWN = 0; // Erreur non définie
	public final static int ERROR_CODE_IO = 1; // Erreur de type IOException
	public final static int ERROR_CODE_HTTPERROR = 2; // Erreur de type réponse du serveur
    public final static int ERROR_CODE_JSONERROR = 3; // Erreur de parsing d'un json
    
	private int httpCode = HTTP_CODE_NONE;
	private int errorCode = ERROR_CODE_UNKNOWN;
	private String message = null;
	
	
	/*
	 * CONSTRUCTORS
	 */
	
	public WebServiceException(String message, int errorCode) {
		// Used for failures with no HTTP status, such as I/O or JSON errors.
		this(message, HTTP_CODE_NONE, errorCode);
	}
	
	public WebServiceException(String message, int httpCode, int errorCode) {
		super(message);
		// Stored separately because getMessage is overridden to return this field.
		this.message = message;
		this.httpCode = httpCode;
		this.errorCode = errorCode;
	}
	
	
	/*
	 * GETTERS / SETTERS
	 */
	
	/**
	 * Retourne le message de l'exception
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
	/**
	 * Retourne le code HTTP de l'exception
	 * @return Le code HTTP de l'exception s'il existe ou HTTP_CODE_NONE sinon
	 */
	public int getHttpCode() {
		return httpCode;
	}
	
	/**
	 * Returns one of the ERROR_CODE_ constants, defaulting to 0 when no code is known, although
	 * the constructor accepts any int.
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
}
