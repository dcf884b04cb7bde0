/*
 * Subclassing TypeToken keeps HashMap<String, Any> generic arguments visible to Gson at runtime.
 */
package com.rentavan.melo.component.home.activity

import com.google.gson.reflect.TypeToken

internal class HashMapTypeToken : TypeToken<HashMap<String, Any>>()
