/*
 * Retrofit GET of a caller-given URL, emitting the raw body as an Observable.
 */
package app.network

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface DeviceApi { @GET fun requestDevices(@Url uri:String): Observable<ResponseBody> }
