package com.facebook.appevents.iap

import java.lang.reflect.Proxy

/**
 * Play Billing (v2 to v4) client, reached by reflection as the billing library is optional: asks
 * for the SKU details of the given products and runs the completion handler with the response.
 */
class InAppPurchaseBillingClientWrapperV2V4(@JvmField val billingClient: Any) {
    companion object {
        /** Calls the named billing method; null when the billing library lacks it. */
        private fun invoke(type: Class<*>, name: String, target: Any?, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
            val method = InAppPurchaseUtils.getMethod(type, name, *parameterTypes) ?: return null
            return InAppPurchaseUtils.invokeMethod(type, method, target, *args)
        }

        @JvmStatic
        fun querySkuDetailsAsync(wrapper: InAppPurchaseBillingClientWrapperV2V4, completionHandler: Runnable, productType: IAPProductType, productIds: List<*>) {
            val paramsClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsParams") ?: return
            val builderClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsParams\$Builder") ?: return
            val listenerClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsResponseListener") ?: return
            var builder = invoke(paramsClass, "newBuilder", null, arrayOf()) ?: return
            builder = invoke(builderClass, "setSkusList", builder, arrayOf(List::class.java), productIds) ?: return
            builder = invoke(builderClass, "setType", builder, arrayOf(String::class.java), productType.type) ?: return
            val params = invoke(builderClass, "build", builder, arrayOf()) ?: return
            val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { _, method, _ ->
                if (method.name == "onSkuDetailsResponse") completionHandler.run()
                null
            }
            val clientClass = wrapper.billingClient.javaClass
            invoke(clientClass, "querySkuDetailsAsync", wrapper.billingClient, arrayOf(paramsClass, listenerClass), params, listener)
        }
    }
}
