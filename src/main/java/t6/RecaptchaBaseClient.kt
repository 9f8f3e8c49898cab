package t6

import blockstore.ServiceHolder

/** The connected reCAPTCHA base client; getService() gives its proxy. */
interface RecaptchaBaseClient : ServiceHolder
