/*
 * Holds the RestTemplate behind the REST interface: the constructor builds it with its default
 * converters plus Gson for JSON bodies, and the setter swaps the whole template, converters
 * included.
 */
package com.bravalor.jokerly.ws;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Implementation of {@link JokerlyRestService}: holds the RestTemplate with the Gson converter
 * named by the @Rest annotation.
 */
public final class JokerlyRestService_
    implements JokerlyRestService
{

    private RestTemplate restTemplate;

    public JokerlyRestService_() {
        restTemplate = new RestTemplate();
        // Appended, so Gson comes after the template's default converters.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

}
