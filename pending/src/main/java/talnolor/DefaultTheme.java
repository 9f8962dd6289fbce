/*
 * Builds one shared DesignTypography in a static initializer from 39 TextStyleSpec values, grouped
 * into display, heading, label, action and body families. Each spec wraps a ComposeState built
 * from three sp values, a FontWeight, fresh TextOptions, the default font family, a decoration and
 * the same integer, plus a TextCase. The groups are then nested into a TextStyleBaseType by
 * position.
 */
package talnolor;

/**
 * Default design system text styles.
 */
public final class DefaultTheme {

    /**
     * Assigned exactly once by the static block, so it is non-null for any code that reads it
     * after DefaultTheme has initialized.
     */
    public static final DesignTypography theme;

    static {
        // Most specs keep two ratios to the first sp value: the second sp value is 0.012 times it
        // and the last is 1.5 times it. Here 34 × 0.012 = 0.408, written 0.40800002F as the
        // nearest float, and 34 × 1.5 = 51.
        TextStyleSpec display1 = new TextStyleSpec(new ComposeState(TextUnits.sp(34.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.40800002F), TextDecorationStyle.NONE, TextUnits.sp(51.0F), 16641873), TextCase.ORIGINAL);
        // 30 × 0.012 = 0.36 and 30 × 1.5 = 45; changing a size means updating both derived values
        // to keep the ratios.
        TextStyleSpec display2 = new TextStyleSpec(new ComposeState(TextUnits.sp(30.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.36F), TextDecorationStyle.NONE, TextUnits.sp(45.0F), 16641873), TextCase.ORIGINAL);
        // 27 gives 0.324 and 40.5, so the last sp value may be fractional.
        TextStyleSpec display3 = new TextStyleSpec(new ComposeState(TextUnits.sp(27.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.324F), TextDecorationStyle.NONE, TextUnits.sp(40.5F), 16641873), TextCase.ORIGINAL);
        // DisplayStyles takes its three specs by position, largest first, so swapping arguments
        // reorders the scale without any error.
        DisplayStyles displayStyles = new DisplayStyles(display1, display2, display3);

        // Headings run from 24 down to 13, all HEAVY with ORIGINAL case and on the same two
        // ratios: 24 gives 0.288 and 36.
        TextStyleSpec heading1 = new TextStyleSpec(new ComposeState(TextUnits.sp(24.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.28800002F), TextDecorationStyle.NONE, TextUnits.sp(36.0F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec heading2 = new TextStyleSpec(new ComposeState(TextUnits.sp(21.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.252F), TextDecorationStyle.NONE, TextUnits.sp(31.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec heading3 = new TextStyleSpec(new ComposeState(TextUnits.sp(19.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.22800002F), TextDecorationStyle.NONE, TextUnits.sp(28.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec heading4 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.NONE, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec heading5 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        // 13 × 0.012 = 0.156 and 13 × 1.5 = 19.5, the same derived values as label3 and the bodyS
        // specs below.
        TextStyleSpec heading6 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.NONE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        // The six heading specs go in order from 24 down to 13.
        HeadingStyles headingStyles = new HeadingStyles(heading1, heading2, heading3, heading4, heading5, heading6);

        // Labels use MEDIUM weight; label1 and label3 keep the 0.012 ratio, so 15 gives 0.18 and
        // 13 gives 0.156.
        TextStyleSpec label1 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.MEDIUM, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        // label2 and label4 are the only UPPER-case specs and the only ones using a 0.04 ratio
        // instead, so 14 × 0.04 = 0.56. The 1.5 ratio still holds here: 14 gives 21.
        TextStyleSpec label2 = new TextStyleSpec(new ComposeState(TextUnits.sp(14.0F), FontWeight.MEDIUM, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.56F), TextDecorationStyle.NONE, TextUnits.sp(21.0F), 16641873), TextCase.UPPER);
        TextStyleSpec label3 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.MEDIUM, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.NONE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        // 12 × 0.04 = 0.48 and 12 × 1.5 = 18.
        TextStyleSpec label4 = new TextStyleSpec(new ComposeState(TextUnits.sp(12.0F), FontWeight.MEDIUM, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.48F), TextDecorationStyle.NONE, TextUnits.sp(18.0F), 16641873), TextCase.UPPER);
        LabelStyles labelStyles = new LabelStyles(label1, label2, label3, label4);

        // Both action specs break the 1.5 rule: 15 would give 22.5, but the last sp value is 20.
        // action1 and action2 differ only in weight, REGULAR versus HEAVY.
        TextStyleSpec action1 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(20.0F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec action2 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(20.0F), 16641873), TextCase.ORIGINAL);
        ActionStyles actionStyles = new ActionStyles(action1, action2);

        // The bodyXl pair differs only in weight and shares heading3's values at 19, which are
        // 0.228 and 28.5.
        TextStyleSpec bodyXl1 = new TextStyleSpec(new ComposeState(TextUnits.sp(19.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.22800002F), TextDecorationStyle.NONE, TextUnits.sp(28.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyXl2 = new TextStyleSpec(new ComposeState(TextUnits.sp(19.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.22800002F), TextDecorationStyle.NONE, TextUnits.sp(28.5F), 16641873), TextCase.ORIGINAL);
        BodyXlStyles bodyXlStyles = new BodyXlStyles(bodyXl1, bodyXl2);

        // Each six-spec body group follows one pattern: REGULAR with NONE, UNDERLINE and
        // LINE_THROUGH, then HEAVY with the same three decorations. At 17 the derived values are
        // 0.204 and 25.5.
        TextStyleSpec bodyL1 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.NONE, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyL2 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.UNDERLINE, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyL3 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyL4 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.NONE, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyL5 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.UNDERLINE, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyL6 = new TextStyleSpec(new ComposeState(TextUnits.sp(17.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.20400001F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(25.5F), 16641873), TextCase.ORIGINAL);
        // The constructor receives that weight-then-decoration sequence by position, so the
        // argument order defines which slot holds which variant.
        BodyLStyles bodyLStyles = new BodyLStyles(bodyL1, bodyL2, bodyL3, bodyL4, bodyL5, bodyL6);

        // The same six-way pattern at 15 gives 0.18 and 22.5.
        TextStyleSpec bodyM1 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyM2 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.UNDERLINE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyM3 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyM4 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.NONE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyM5 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.UNDERLINE, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyM6 = new TextStyleSpec(new ComposeState(TextUnits.sp(15.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.18F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(22.5F), 16641873), TextCase.ORIGINAL);
        BodyMStyles bodyMStyles = new BodyMStyles(bodyM1, bodyM2, bodyM3, bodyM4, bodyM5, bodyM6);

        // The same six-way pattern at 13 gives 0.156 and 19.5.
        TextStyleSpec bodyS1 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.NONE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyS2 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.UNDERLINE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyS3 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyS4 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.NONE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyS5 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.UNDERLINE, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyS6 = new TextStyleSpec(new ComposeState(TextUnits.sp(13.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.156F), TextDecorationStyle.LINE_THROUGH, TextUnits.sp(19.5F), 16641873), TextCase.ORIGINAL);
        BodySStyles bodySStyles = new BodySStyles(bodyS1, bodyS2, bodyS3, bodyS4, bodyS5, bodyS6);

        // bodyXs has four specs rather than six because it drops LINE_THROUGH, leaving REGULAR and
        // HEAVY each with NONE and UNDERLINE. At 11 the derived values are 0.132 and 16.5.
        TextStyleSpec bodyXs1 = new TextStyleSpec(new ComposeState(TextUnits.sp(11.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.132F), TextDecorationStyle.NONE, TextUnits.sp(16.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyXs2 = new TextStyleSpec(new ComposeState(TextUnits.sp(11.0F), FontWeight.REGULAR, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.132F), TextDecorationStyle.UNDERLINE, TextUnits.sp(16.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyXs3 = new TextStyleSpec(new ComposeState(TextUnits.sp(11.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.132F), TextDecorationStyle.NONE, TextUnits.sp(16.5F), 16641873), TextCase.ORIGINAL);
        TextStyleSpec bodyXs4 = new TextStyleSpec(new ComposeState(TextUnits.sp(11.0F), FontWeight.HEAVY, TextOptions.create(), FontFamilies.DEFAULT, TextUnits.sp(0.132F), TextDecorationStyle.UNDERLINE, TextUnits.sp(16.5F), 16641873), TextCase.ORIGINAL);
        BodyXsStyles bodyXsStyles = new BodyXsStyles(bodyXs1, bodyXs2, bodyXs3, bodyXs4);

        // The body groups nest into a BodyStyleSet from largest to smallest. TextStyleBaseType
        // then takes display, heading, body, label and action in that order, which differs from
        // the order in which they are built above.
        theme = new DesignTypography(
                new TextStyleBaseType(
                        displayStyles,
                        headingStyles,
                        new BodyStyleSet(bodyXlStyles, bodyLStyles, bodyMStyles, bodySStyles, bodyXsStyles),
                        labelStyles,
                        actionStyles
                )
        );
    }
}
