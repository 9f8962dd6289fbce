/*
 * Method annotation that carries a ViewModel subclass in clazz(). RUNTIME retention keeps it
 * readable through reflection.
 */
package de.rendavia.mticket.di.core;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ViewModelKey {
  Class<? extends ViewModel> clazz();
}
