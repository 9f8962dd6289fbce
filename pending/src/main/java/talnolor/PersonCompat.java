/*
 * Immutable holder for the fields of android.app.Person: name, icon, uri, key, bot and important
 * flags. Builder collects the values and the constructor copies them once. Converter moves between
 * the platform Person and this class in both directions, converting the icon between Icon and
 * IconCompat.
 */
package talnolor;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonCompat {
    public final CharSequence name;
    public final IconCompat icon;
    public final String uri;
    public final String key;
    public final boolean isBot;
    public final boolean isImportant;

    /**
     * The values are copied at construction, so later changes to the builder do not affect this
     * instance.
     */
    public PersonCompat(Builder builder) {
        this.name = builder.name;
        this.icon = builder.icon;
        this.uri = builder.uri;
        this.key = builder.key;
        this.isBot = builder.isBot;
        this.isImportant = builder.isImportant;
    }

    public static final class Converter {

        public static PersonCompat fromPerson(Person person) {
            Builder builder = new Builder();
            builder.name = person.getName();
            Icon icon = person.getIcon();
            IconCompat iconCompat = null;
            // A person without an icon keeps a null IconCompat.
            if (icon != null) {
                Icon icon2 = person.getIcon();
                PorterDuff.Mode mode = IconCompat.DEFAULT_TINT_MODE;
                icon2.getClass();
                // Branches on the code from IconCompat.a.c. Code 2 is built through IconCompat.c.
                // Codes 4 and 6 store the Uri from IconCompat.a.d as a string in a new IconCompat
                // of the same code. Any other code wraps the platform Icon itself under code -1.
                switch (IconCompat.a.c(icon2)) {
                    case 2:
                        iconCompat = IconCompat.c(null, IconCompat.a.b(icon2), IconCompat.a.a(icon2));
                        break;
                    case 4:
                        Uri d = IconCompat.a.d(icon2);
                        // This throws NullPointerException if no Uri comes back for a Uri-coded
                        // icon.
                        d.getClass();
                        String uri = d.toString();
                        uri.getClass();
                        iconCompat = new IconCompat(4);
                        iconCompat.mObj1 = uri;
                        break;
                    case 6:
                        Uri d2 = IconCompat.a.d(icon2);
                        d2.getClass();
                        String uri2 = d2.toString();
                        uri2.getClass();
                        iconCompat = new IconCompat(6);
                        iconCompat.mObj1 = uri2;
                        break;
                    default:
                        iconCompat = new IconCompat(-1);
                        iconCompat.mObj1 = icon2;
                        break;
                }
            }
            builder.icon = iconCompat;
            builder.uri = person.getUri();
            builder.key = person.getKey();
            builder.isBot = person.isBot();
            builder.isImportant = person.isImportant();
            return new PersonCompat(builder);
        }

        public static Person toPerson(PersonCompat personCompat) {
            Person.Builder builder = new Person.Builder().setName(personCompat.name);
            IconCompat iconCompat = personCompat.icon;
            Icon icon = null;
            if (iconCompat != null) {
                iconCompat.getClass();
                // A null IconCompat leaves the platform icon unset; otherwise IconCompat.a.f
                // converts it with a null second argument.
                icon = IconCompat.a.f(iconCompat, null);
            }
            return builder.setIcon(icon).setUri(personCompat.uri).setKey(personCompat.key).setBot(personCompat.isBot).setImportant(personCompat.isImportant).build();
        }
    }

    public static final class Builder {
        public CharSequence name;
        public IconCompat icon;
        public String uri;
        public String key;
        public boolean isBot;
        public boolean isImportant;
    }
}
