package com.dorsario.planeta.plugins

import com.getcapacitor.annotation.CapacitorPlugin
import ee.forgr.capacitor.social.login.SocialLoginPlugin

/**
 * The social-login plugin (Google, Apple, Twitter, ...) under the app's own plugin name.
 * MainActivity finds it by that name and hands it the Google sign-in results through the
 * inherited handleGoogleLoginIntent(requestCode, data).
 */
@CapacitorPlugin(name = "LarePassSocialLoginPlugin")
class LarePassSocialLoginPlugin : SocialLoginPlugin()
