/*
 * Wraps a list of Translator objects and exposes it unchanged.
 */
package app.translation

import types.Translator

class TranslatorList(translators: List<Translator>) {

    val translators: List<Translator> = translators

}
