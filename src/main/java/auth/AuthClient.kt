package auth

import blockstore.ServiceHolder

/** The connected client of the auth service; getService() gives its proxy. */
interface AuthClient : ServiceHolder
