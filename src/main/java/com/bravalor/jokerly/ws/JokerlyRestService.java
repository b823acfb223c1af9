/*
 * Declares a REST client interface for AndroidAnnotations whose bodies are converted with Gson,
 * and whose RestTemplate can be read or replaced.
 */
package com.bravalor.jokerly.ws;

import com.googlecode.androidannotations.annotations.rest.Rest;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { GsonHttpMessageConverter.class })
public interface JokerlyRestService {
	
	public RestTemplate getRestTemplate();
	
	public void setRestTemplate(RestTemplate restTemplate);

}
