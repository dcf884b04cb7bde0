package keys

import params.ApiParams

/** Intent extras' keys shared between screens. */
object LdKey {
    /** The call (match) type a match screen starts with, as MissionMatchActivity reads it. */
    const val callTypeKey = ApiParams.EXTRA_TYPE
}
