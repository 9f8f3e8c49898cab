package com.google.android.gms.common.api

/** The API owner that a listener-holding call is made for. */
interface ApiOwner
