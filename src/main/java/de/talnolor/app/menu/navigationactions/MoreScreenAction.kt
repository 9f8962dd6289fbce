package de.talnolor.app.menu.navigationactions

/** A navigation action that the more screen can list. */
interface MoreScreenAction
