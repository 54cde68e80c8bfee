package com.valrenix

import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Thrown when the VISIONOS client was refused streams for a video; carries
 * whatever [info] was already fetched.
 */
class StreamsRefused(id: String, val info: StreamInfo?) :
    SignInConfirmNotBotException("VISIONOS was refused for $id")
