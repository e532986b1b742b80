/*
 * Turns the error body of a failed Retrofit response into an ApiError, using the body converter
 * that the Retrofit instance from ApiFactory.retrofit() supplies for ApiError.
 */
package br.com.lorvevan.lorvevan.helpers;

import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.core.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils
{
    public static ApiError parseError(Response<?> response)
    {
        Converter<ResponseBody, ApiError> converter =
                ApiFactory.retrofit()
                .responseBodyConverter(ApiError.class, new Annotation[0]);

        ApiError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // A body that cannot be read or parsed yields an empty ApiError rather than an
            // exception escaping to the caller.
            error = new ApiError();
        }

        return error;
    }
}
