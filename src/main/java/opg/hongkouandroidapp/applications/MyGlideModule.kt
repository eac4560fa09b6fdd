/*
 * Gives Glide's annotation processor the app module it needs to generate Glide's API.
 */
package opg.hongkouandroidapp.applications

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
