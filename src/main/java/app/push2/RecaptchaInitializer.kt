/*
 * Assembles a reCAPTCHA client object graph by hand from the library's internal classes, then
 * starts a call with the given continuation and returns whatever that call returns. Construction
 * is bottom-up: several objects are created once and passed into many later ones, so their order
 * matters. Two static fields are filled lazily under locks. Once those fields are set, later calls
 * reuse the stored instances rather than the graph built in the current call.
 */
package app.push2

import com.google.android.gms.internal.auth.FlaggedHolder
import com.google.android.recaptcha.internal.a8_2
import com.google.android.recaptcha.internal.UploaderState
import com.google.android.recaptcha.internal.b8_2
import com.google.android.recaptcha.internal.UploaderScope
import com.google.android.recaptcha.internal.d8_2
import com.google.android.recaptcha.internal.EventUploadClient
import com.google.android.recaptcha.internal.f8_2
import com.google.android.recaptcha.internal.f9_2
import com.google.android.recaptcha.internal.g9_2
import com.google.android.recaptcha.internal.ga_2
import com.google.android.recaptcha.internal.ha_2
import com.google.android.recaptcha.internal.l3_2
import com.google.android.recaptcha.internal.le
import com.google.android.recaptcha.internal.n0_2
import com.google.android.recaptcha.internal.q8_2
import com.google.android.recaptcha.internal.s7_2
import com.google.android.recaptcha.internal.RequestAllowlist
import com.google.android.recaptcha.internal.w9_2
import com.google.android.recaptcha.internal.y9
import com.dorsario.planeta.ipn.IPNApp
import org.chromium.net.impl.JavaCronetProvider
import java.util.concurrent.Executors

object RecaptchaInitializer {
    fun initialize(context: IPNApp, continuation: cb.g_2): Any? {
        // clientLock is read up front and guards the final holder assignment.
        val clientLock = n0_2.d0

        // The single coroutineScopes instance is shared by serviceBundle, sessionSource,
        // networkBundle, loader, dependencies and both UploaderState objects.
        val coroutineScopes = UploaderScope()

        val requestOptions = RequestAllowlist(1)

        // Falls back to the Java Cronet implementation when the native one is unavailable
        val httpEngine: yd.e_2 = try {
            o7.b_2(context).i()
        } catch (e: UnsatisfiedLinkError) {
            JavaCronetProvider(context).b().i()
        } catch (e: IllegalStateException) {
            JavaCronetProvider(context).b().i()
        }

        // The cached pool creates threads on demand and is handed only to networkClient.
        val executors = Executors.newCachedThreadPool(d8_2("rC", null))

        // networkClient is shared by all three w9_2 callers and both y9 services.
        val networkClient = app.delegate.MultiTaskDelegate(requestOptions, httpEngine, executors, 14)

        val firstCaller = w9_2(networkClient)
        val secondCaller = w9_2(networkClient)

        // baseHolder is shared by both y9 services, the loader and dependencies.
        val baseHolder = a8_2(0)

        val networkService = y9(baseHolder, networkClient)
        val networkServiceWrapper = EventUploadClient(networkService)

        val thirdCaller = w9_2(networkClient)

        val contextSource = EventUploadClient(context, 15)

        val serviceBundle = app.delegate.MultiTaskDelegate(networkServiceWrapper, coroutineScopes, contextSource)

        // appContextSource is reused by appComponent, networkBundle, loader and dependencies.
        val appContextSource = EventUploadClient(context, 12)

        val appComponent = f9_2(context, appContextSource)

        val defaultOptions = RequestAllowlist(0)

        val serviceGroup = g9_2(serviceBundle, appComponent, defaultOptions)

        val primarySettings = n0_2(26)

        val deviceSource = EventUploadClient(context, 19)
        val deviceSourceWrapper = EventUploadClient(deviceSource)

        val appWrapper = app.delegate.MultiTaskDelegate(context)

        val sessionSource = s7_2(thirdCaller, appWrapper, coroutineScopes)

        // Under the class lock, the static field is filled only on first use, from the application
        // context when it is non-null. Every later call reuses that same instance.
        val componentHolder = synchronized(a8.b_2::class.java) {
            if (a8.b_2.a == null) {
                val applicationContext = context.applicationContext
                val holderContext = applicationContext ?: context
                a8.b_2.a = aa.c_2(holderContext, 6)
            }
            a8.b_2.a
        }

        // The !! throws NullPointerException if the lookup yields null, and either cast throws
        // ClassCastException if the types differ.
        val component = ((componentHolder.W as c8.n_2).a() as a8.c_2?)!!

        val authClient = FlaggedHolder()
        val authWrapper = EventUploadClient(authClient)

        val idSource = EventUploadClient(17)

        val platform = o5.f_2.b

        val platformContext = b8_2(context, platform)

        // firstHandler and secondHandler share appWrapper and idSource and differ only in their
        // last argument, 0 versus 1.
        val firstHandler = ha_2(appWrapper, idSource, 0)

        val messageBuilder = l3_2.C()

        val encodedGateway = ga_2(deviceSourceWrapper, idSource, "exkbkpfn", 58, 56, 60, 71, messageBuilder)

        val secondHandler = ha_2(appWrapper, idSource, 1)

        // handlerChain is passed on to fetcher, clientConfig, loader and clientGraph.
        val handlerChain = app.delegate.MultiTaskDelegate(firstHandler, encodedGateway, secondHandler, 16)

        val fetcher = f8_2(context, platformContext, handlerChain)

        val secondNetworkService = y9(baseHolder, networkClient)

        val networkBundle = app.delegate.MultiTaskDelegate(secondNetworkService, appContextSource, coroutineScopes, 12)

        val platformBundle = xa.b_2(26, context, platformContext)

        // clientConfig is nested inside clientGraph, and clientGraph becomes the graph stored in
        // the holder below when that holder is still empty.
        val clientConfig = UploaderState(
            context, sessionSource, coroutineScopes, component, authWrapper,
            handlerChain, platformContext, networkBundle, platformBundle
        )

        val loader = le(secondCaller, baseHolder, handlerChain, coroutineScopes, appContextSource)

        val dependencies = a8_2()
        dependencies.a = baseHolder
        dependencies.b = firstCaller
        dependencies.c = appContextSource
        dependencies.d = coroutineScopes

        val secondarySettings = n0_2(25)

        val clientGraph = UploaderState(
            context, coroutineScopes, clientConfig, secondarySettings, serviceGroup,
            primarySettings, sessionSource, handlerChain, loader, dependencies, fetcher
        )

        // A new holder is built and stored only while n0_2.e0 is null. If a holder already exists,
        // it is returned as is, and the clientGraph built above is not used.
        val clientHolder = synchronized(clientLock) {
            var holder = n0_2.e0

            if (holder == null) {
                holder = a8_2()
                holder.a = context
                holder.b = clientGraph
                holder.c = md.c_2()
            }

            if (n0_2.e0 == null) {
                n0_2.e0 = holder
            }

            holder
        }

        val clientKey = n0_2.c0

        // The call reads from the stored holder's graph, which is not necessarily the one built in
        // this call. Its eventSink must be an UploaderScope, or the cast throws.
        return ed.d0_2.z(
            ((clientHolder.b as UploaderState).eventSink as UploaderScope).b.V,
            q8_2(clientHolder, clientKey, null),
            continuation
        )
    }
}
