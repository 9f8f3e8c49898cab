/*
 * Builds a Play Billing product-details query by reflection and starts it on the wrapped billing
 * client. InAppPurchaseUtils looks up each class and method by name. If any lookup or builder step
 * yields null, the query is abandoned and the completion handler is not called. A dynamic proxy
 * stands in for the response listener and runs the handler when the response arrives.
 */
package com.facebook.appevents.iap

import java.lang.reflect.Proxy

/**
 * Play Billing (v5 to v7) client, reached by reflection as the billing library is optional: asks
 * for the product details of the given products and runs the completion handler with the response.
 */
class InAppPurchaseBillingClientWrapperV5V7(@JvmField val billingClient: Any) {
    companion object {
        /** Calls the named billing method; null when the billing library lacks it. */
        private fun invoke(type: Class<*>, name: String, target: Any?, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
            // A missing method returns null at once, and each caller treats null as a reason to
            // stop.
            val method = InAppPurchaseUtils.getMethod(type, name, *parameterTypes) ?: return null
            return InAppPurchaseUtils.invokeMethod(type, method, target, *args)
        }

        @JvmStatic
        fun queryProductDetailsAsync(wrapper: InAppPurchaseBillingClientWrapperV5V7, completionHandler: Runnable, productType: IAPProductType, productIds: List<*>) {
            val paramsClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.QueryProductDetailsParams") ?: return
            val paramsBuilderClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.QueryProductDetailsParams\$Builder") ?: return
            val productClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.QueryProductDetailsParams\$Product") ?: return
            val productBuilderClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.QueryProductDetailsParams\$Product\$Builder") ?: return
            val listenerClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.ProductDetailsResponseListener") ?: return
            val products = ArrayList<Any>()
            // One Product is built for each id, all with the same product type. An empty id list
            // gives an empty product list, and that list is still queried.
            for (productId in productIds) {
                var productBuilder = invoke(productClass, "newBuilder", null, arrayOf()) ?: return
                productBuilder = invoke(productBuilderClass, "setProductId", productBuilder, arrayOf(String::class.java), productId) ?: return
                productBuilder = invoke(productBuilderClass, "setProductType", productBuilder, arrayOf(String::class.java), productType.type) ?: return
                products.add(invoke(productBuilderClass, "build", productBuilder, arrayOf()) ?: return)
            }
            var builder = invoke(paramsClass, "newBuilder", null, arrayOf()) ?: return
            builder = invoke(paramsBuilderClass, "setProductList", builder, arrayOf(List::class.java), products) ?: return
            val params = invoke(paramsBuilderClass, "build", builder, arrayOf()) ?: return
            // The proxy is created in the listener class's own class loader. It ignores the
            // response arguments and returns null for every method.
            val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { _, method, _ ->
                if (method.name == "onProductDetailsResponse") completionHandler.run()
                null
            }
            val clientClass = wrapper.billingClient.javaClass
            // The return value is ignored, so the outcome reaches the caller only through the
            // listener.
            invoke(clientClass, "queryProductDetailsAsync", wrapper.billingClient, arrayOf(paramsClass, listenerClass), params, listener)
        }
    }
}
