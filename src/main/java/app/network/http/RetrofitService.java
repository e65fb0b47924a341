/*
 * Declares generic Retrofit endpoints that take the target as an @Url argument, so one service
 * instance can reach any address, with a relative URL resolved against the Retrofit base URL.
 * Every method returns Call<ResponseBody>, which leaves the body raw so no converter factory is
 * needed. Form variants pair @FormUrlEncoded with @FieldMap, header variants add @HeaderMap, and
 * query variants add @QueryMap entries to the URL. The DELETE methods use @HTTP with hasBody =
 * true because the plain @DELETE annotation does not allow a form body. The multipart upload takes
 * ready-made MultipartBody.Part objects, which Retrofit adds as they are, without a part name in
 * the annotation.
 */
package app.network.http;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Implemented at runtime by Retrofit's create(), as HttpRequester.initRetrofit does; every call on
 * the proxy yields a new Call that has not yet been executed.
 */
public interface RetrofitService {

    // 1. Простые методы
    @GET
    Call<ResponseBody> get(@Url String url);

    @POST
    Call<ResponseBody> post(@Url String url);

    // 2. POST с @Body
    @POST
    Call<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    // 3. GET + заголовки
    @GET
    Call<ResponseBody> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    // 4. GET + query
    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, String> queryParams);

    // 5. GET + headers + query
    @GET
    Call<ResponseBody> getWithHeadersQuery(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> queryParams
    );

    // 6. Form-urlencoded POST (без заголовков)
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fields);

    // 7. Form-urlencoded POST + заголовки
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormWithHeaders(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields
    );

    // 8. Сборка своего POST-тела с заголовками
    @POST
    Call<ResponseBody> postBodyWithHeaders(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    // 9. PUT form
    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putForm(@Url String url, @FieldMap Map<String, String> fields);

    // 10. DELETE form
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteForm(@Url String url, @FieldMap Map<String, String> fields);

    // 11. DELETE form + headers
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteFormWithHeaders(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields
    );

    // 12. PATCH form
    @FormUrlEncoded
    @PATCH
    Call<ResponseBody> patchForm(@Url String url, @FieldMap Map<String, String> fields);

    // 13. PUT form + headers
    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putFormWithHeaders(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields
    );

    // 14. Скачивание: @Streaming не буферизует всё тело ответа в памяти
    @GET
    @Streaming
    Call<ResponseBody> downloadStream(@Url String url);

    // 15. Multipart-загрузка: части тела + query-параметры
    @Multipart
    @POST
    Call<ResponseBody> uploadMultipart(
            @Url String url,
            @QueryMap Map<String, String> query,
            @Part List<MultipartBody.Part> parts
    );

}
