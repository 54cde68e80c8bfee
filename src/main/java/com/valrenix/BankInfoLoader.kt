package com.valrenix

import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException

// Loads one upcoming clip's stream info for the bank; on a bot check the
// clip is given up instead.
suspend fun fetchBankInfo(target: VideoItem): Any? {
    val id = target.id
    return try {
        // Exceptions other than the bot check reach the caller.
        StreamCache.getOrLoad(id)
    } catch (e: SignInConfirmNotBotException) {
        // giveUp's result becomes the returned info. The caller banks only non-null values.
        BotCheck.giveUp(id, e)
    }
}
