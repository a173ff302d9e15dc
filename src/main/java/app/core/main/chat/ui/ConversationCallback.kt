package app.core.main.chat.ui

/**
 * How the conversation list reports back: the same success-or-error callback as the rest of the
 * chat code (TUIKit's IUIKitCallBack shape).
 */
typealias ConversationCallback = app.core.base.chat.ui.ResultCallback
