/*
 * Declares no members and only implements androidx.appcompat.view.menu.j.
 */
package talnolor;

public final class ReloadRunnable implements androidx.appcompat.view.menu.j {
}
