package com.zaldadex.jiafutong.utils

/** Request codes shared by screens. */
object Constants {
    /** Scan to pay: the scanner's request code, and picking the code picture from the gallery. */
    object scanToPay {
        const val requestCode = 1001

        object PICK_PICTURE {
            const val code = 1002
        }
    }
}
