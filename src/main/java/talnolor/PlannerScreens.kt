package talnolor

/*
 * Screens that the main activity opens from its intents. Each belongs to a part of the app that
 * fills it with its content.
 */

/** "My train" (journey details part). */
open class MyTrainScreen : TalnolorView()

/** The map of a guided trip (navigation part). */
open class NavigationMapScreen : TalnolorView()

/** The news feeds (news part). */
open class NewsOverviewScreen : TalnolorView()

/** One news feed (news part). */
open class NewsFeedScreen : TalnolorView()

/** The push centre (push part). */
open class PushCenterMainScreen : TalnolorView()

/** The setup of a home screen widget (widget part). */
open class WidgetSetupScreen : TalnolorView()
