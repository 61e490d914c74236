package app.network

import async.PendingResult
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface DeviceApi { @GET fun requestDevices(@Url uri:String): PendingResult<ResponseBody> }
