package com.bravalor.jokerly.exception;

import com.bravalor.jokerly.utils.Config;

public class Log {
	
	/*
	 * VARIABLES
	 */
	
	public enum TYPE {NORMAL, PERIODIC};
	
	/**
	 * Holds the logged object's debug and periodic flags; the instance methods dereference it
	 * without a null check.
	 */
	private LogInterface log = null;
	private TYPE type = TYPE.NORMAL; // Type du log (périodique peux être voulu...)
	
	/*
	 * CONSTRUCTORS
	 */
	
	/**
	 * Construire un logger à partir d'un autre logger
	 * @param logger Le logger à cloner
	 */
	public Log(Log logger) {
		// The copy shares the same LogInterface reference, so both loggers follow the same flags.
		this.log = logger.getLog();
		setType(logger.getType());
	}
	
	/**
	 * Constructeur
	 * @param screen L'objet qui doit être loggé
	 */
	public Log(LogInterface screen) {
		this.log = screen;
	}
	
	/*
	 * METHODS
	 */
	
	public LogInterface getLog() {
		return log;
	}

	/**
	 * Cette méthode logge l'objet de la classe quelque soit le type de message
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public static void e(String TAG, String msg) {
		// Log uniquement si DEBUG
		if (Config.DEBUG_LOG_ERROR) {
			android.util.Log.e(TAG, msg);
		}
	}
	
	/**
	 * Cette méthode logge l'objet de la classe quelque soit le type de message
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * ainsi que pour le mode debug de l'objet de la classe
	 * @param log La classe à l'origine du log
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public static void e(LogInterface log, String TAG, String msg) {
		// Log uniquement si DEBUG
		if (Config.DEBUG_LOG_ERROR && log.logIsDebug()) {
			// log must not be null; its debug flag is consulted only when DEBUG_LOG_ERROR is true,
			// through short-circuiting.
			android.util.Log.e(TAG, msg);
		}
	}
	
	/**
	 * Cette méthode s'occupe de logger l'objet de la classe selon son type et ses modes debug / périodique
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public void logE(String TAG, String msg) {
		// Les messages n'ont pas tous les mêmes conditions de log
		// appel normal
		if (isTypeNormal()) {
			// Vérification si une variable permet le log
			if (log.logIsDebug() || log.logIsPeriodic()) {
				// Log uniquement si DEBUG
				if (Config.DEBUG_LOG_ERROR) {
					// Vérification que le mode debug de l'objet est actif
					if (log.logIsDebug()) {
						// The outer check admits periodic-only objects, but this inner check still
						// requires debug, so NORMAL logging effectively needs DEBUG_LOG_ERROR and
						// logIsDebug.
						android.util.Log.e(TAG, log.getClass().getSimpleName() + " " + type + " 1 " + msg);
					}
				}
			}
			
		// appel périodique
		} else if (isTypePeriodic()) {
			// Vérification si une variable permet le log
			if (log.logIsDebug()) {
				// LOG Périodique autorisé
				if (log.logIsPeriodic()) {
					// Log uniquement si DEBUG
					if (Config.DEBUG_LOG_ERROR) {
						// Vérification que le mode debug de l'objet est actif
						if (log.logIsDebug()) {
							// PERIODIC logging requires debug, periodic and DEBUG_LOG_ERROR all
							// true; the marker " 2 " distinguishes it from NORMAL output " 1 ".
							android.util.Log.e(TAG, log.getClass().getSimpleName() + " " + type + " 2 " + msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Cette méthode s'occupe de logger l'objet de la classe uniquement si son mode debug est actif
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public void logPeriodic(String TAG, String msg) {
		// Log uniquement si DEBUG
		if (Config.DEBUG_LOG_ERROR) {
			// Vérification que le mode debug de l'objet est actif
			if (log.logIsDebug()) {
				// Ignores the type and the periodic flag entirely.
				android.util.Log.e(TAG, msg);
			}
		}
	}
	
	/**
	 * Cette méthode logge l'objet de la classe quelque soit le type de message
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public static void i(String TAG, String msg) {
		// Log uniquement si DEBUG
		if (Config.DEBUG_LOG_ERROR) {
			// Gated by the error flag, DEBUG_LOG_ERROR, even for info messages.
			android.util.Log.i(TAG, msg);
		}
	}
	
	/**
	 * Cette méthode logge l'objet de la classe quelque soit le type de message
	 * Le log sera effectué uniquement si l'instruction DEBUG LOG de la classe "Config" est à true
	 * @param TAG Tag android
	 * @param msg Message à logger
	 */
	public static void d(String TAG, String msg) {
		// Log uniquement si DEBUG
		if (Config.DEBUG_LOG_ERROR) {
			android.util.Log.d(TAG, msg);
		}
	}
	
	/*
	 * GETTERS / SETTERS
	 */
	
	/**
	 * Définit le type du log à périodique
	 */
	public void setTypePeriodic() {
		// There is no setter back to NORMAL apart from setType.
		type = TYPE.PERIODIC;
	}
	
	/**
	 * Retourner le type du l'objet
	 * @return Le type de l'objet
	 */
	public TYPE getType() {
		return type;
	}
	
	/**
	 * Définir le type du log
	 * @param type Le type de log
	 */
	public void setType(TYPE type) {
		// A null type makes logE print nothing, since it is neither NORMAL nor PERIODIC.
		this.type = type;
	}
	
	/*
	 * PRIVATE METHODS
	 */
	
	/**
	 * Indique si le type de l'objet est périodique
	 * @return True si le type de l'objet est périodique
	 */
	private boolean isTypePeriodic() {
		// Type PERIODIC
		if (type == TYPE.PERIODIC) {
			return true;
			
		} else {
			return false;
		}
	}
	
	/**
	 * Indique si le type de l'objet est normal
	 * @return True si le type de l'objet est normal
	 */
	private boolean isTypeNormal() {
		// Type NORMAL
		if (type == TYPE.NORMAL) {
			return true;
			
		} else {
			return false;
		}
	}
	
}
