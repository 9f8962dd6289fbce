/*
 * Builds six constant color trees once, when the class is initialized: four SemanticColors sets
 * and two MaterialColorScheme sets, each made of nested constructor calls whose leaves come from
 * ColorFactory.fromLong or ColorFactory.fromInt. No method runs afterwards; callers only read the
 * public static final fields, which Java initializes in textual order. Arguments are positional,
 * so each value's slot is fixed by its place in the call. The light and dark versions of each tree
 * nest the same constructors in the same order, so matching slots line up. Every fromInt argument
 * has a top byte below 0x80, while every literal at 0x80 or above is passed to fromLong as a long
 * literal.
 */
package talnolor;

// Light and dark semantic color sets (A and B are equal copies) and the light and dark material schemes.
public final class ThemeColors {

  /**
   * Many groups here repeat one another, so a change meant for one role has to be made at each
   * copy. IconButtonColors repeats ButtonColors, and TextColors repeats ChipColors. DialogColors
   * and FabColors repeat CardColors, TabColors repeats TextFieldColors, and BannerColors repeats
   * NavigationColors. MenuColors takes CheckboxColors' second to fourth values, and ListColors
   * takes ButtonColors' first three. The five-value Tooltip, SearchBar, TimePicker and DatePicker
   * groups are the TextField, Button, Chip and Card sets with their second value inserted again as
   * the fourth. SnackbarColors is BannerColors with ButtonColors' fourth value in last place.
   */
  public static final SemanticColors lightSchemeA = new SemanticColors(
    new CheckboxColors(
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFAFB6BFL),
      new CheckboxStateColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFFAFB6BFL)
      )
    ),

    new ButtonColors(
      ColorFactory.fromLong(0xFFFAE2E8L),
      ColorFactory.fromLong(0xFF8D0E33L),
      ColorFactory.fromLong(0xFFBC0D3DL),
      ColorFactory.fromLong(0xFFED9EB3L)
    ),

    new ChipColors(
      ColorFactory.fromLong(0xFFE3EFEBL),
      ColorFactory.fromLong(0xFF14543FL),
      ColorFactory.fromLong(0xFF156D4EL),
      ColorFactory.fromLong(0xFFA2C9BBL)
    ),

    new CardColors(
      ColorFactory.fromLong(0xFFFFF6E0L),
      ColorFactory.fromLong(0xFF584311L),
      ColorFactory.fromLong(0xFF8D680CL),
      ColorFactory.fromLong(0xFFFFC93DL)
    ),

    new TextFieldColors(
      ColorFactory.fromLong(0xFFF4F5F6L),
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFC2C7CDL)
    ),

    new SwitchColors(
      ColorFactory.fromLong(0xFF015CF9L),
      ColorFactory.fromLong(0xFF054AC3L),
      ColorFactory.fromLong(0xFF09388DL),
      ColorFactory.fromLong(0xFF09388DL)
    ),

    new SliderColors(
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFFD30D42L),
      ColorFactory.fromLong(0xFF167955L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFD30D42L)
    ),

    new RippleColors(
      ColorFactory.fromLong(0xFFAFB6BFL)
    ),

    new ButtonStyles(
      new TabColors(
        ColorFactory.fromLong(0xFFF4F5F6L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFC2C7CDL)
      ),
      new IconButtonColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL),
        ColorFactory.fromLong(0xFFED9EB3L)
      ),
      new TextColors(
        ColorFactory.fromLong(0xFFE3EFEBL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFF156D4EL),
        ColorFactory.fromLong(0xFFA2C9BBL)
      ),
      new DialogColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    ),

    new ChipStyles(
      new MenuColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new ListColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL)
      )
    ),

    new SliderStyles(
      new NavigationColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new FabColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    ),

    new SwitchStyles(
      new BannerColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new SnackbarColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFED9EB3L)
      )
    ),

    new TabStyles(
      new TooltipColors(
        ColorFactory.fromLong(0xFFF4F5F6L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFC2C7CDL)
      ),
      new SearchBarColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFED9EB3L)
      ),
      new TimePickerColors(
        ColorFactory.fromLong(0xFFE3EFEBL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFF156D4EL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFFA2C9BBL)
      ),
      new DatePickerColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    )
  );

  /**
   * This field nests the same constructors as lightSchemeA in the same order and keeps the same
   * reuse between groups, so slot n here pairs with slot n there. Some light values move to other
   * slots: CheckboxColors' first light value, 0xFFE7E9EBL, is its second here, and its light third
   * and fourth values, 0xFF5C6776L and 0xFFAFB6BFL, trade places. Three links hold in both
   * schemes: the first and fourth values of NavigationColors and BannerColors equal
   * CheckboxStateColors' two values; SwitchColors' last two values are equal; and SliderColors'
   * second and fifth values are equal. RippleColors matches CheckboxColors' fourth value only in
   * the light scheme.
   */
  public static final SemanticColors darkSchemeA = new SemanticColors(
    new CheckboxColors(
      ColorFactory.fromLong(0xFF1B1D25L),
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFF5C6776L),
      new CheckboxStateColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF525B69L)
      )
    ),

    new ButtonColors(
      ColorFactory.fromLong(0xFF451D26L),
      ColorFactory.fromLong(0xFFFEA0A8L),
      ColorFactory.fromLong(0xFFFD7580L),
      ColorFactory.fromLong(0xFF8C2E39L)
    ),

    new ChipColors(
      ColorFactory.fromLong(0xFF12312AL),
      ColorFactory.fromLong(0xFF51E4A4L),
      ColorFactory.fromLong(0xFF1ADB87L),
      ColorFactory.fromLong(0xFF156244L)
    ),

    new CardColors(
      ColorFactory.fromLong(0xFF373124L),
      ColorFactory.fromLong(0xFFFFE48BL),
      ColorFactory.fromLong(0xFFFFDB66L),
      ColorFactory.fromLong(0xFF706237L)
    ),

    new TextFieldColors(
      ColorFactory.fromLong(0xFF3D4450L),
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFF5C6776L)
    ),

    new SwitchColors(
      ColorFactory.fromLong(0xFF3CA3F4L),
      ColorFactory.fromLong(0xFF56AFF6L),
      ColorFactory.fromLong(0xFF8CC8F9L),
      ColorFactory.fromLong(0xFF8CC8F9L)
    ),

    new SliderColors(
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFFD5F6CL),
      ColorFactory.fromLong(0xFF1ADB87L),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFFFD5F6CL)
    ),

    new RippleColors(
      ColorFactory.fromLong(0xFF788492L)
    ),

    new ButtonStyles(
      new TabColors(
        ColorFactory.fromLong(0xFF3D4450L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new IconButtonColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L),
        ColorFactory.fromLong(0xFF8C2E39L)
      ),
      new TextColors(
        ColorFactory.fromLong(0xFF12312AL),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF1ADB87L),
        ColorFactory.fromLong(0xFF156244L)
      ),
      new DialogColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFF706237L)
      )
    ),

    new ChipStyles(
      new MenuColors(
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new ListColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L)
      )
    ),

    new SliderStyles(
      new NavigationColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF525B69L)
      ),
      new FabColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFF706237L)
      )
    ),

    new SwitchStyles(
      new BannerColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF525B69L)
      ),
      new SnackbarColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF8C2E39L)
      )
    ),

    new TabStyles(
      new TooltipColors(
        ColorFactory.fromLong(0xFF3D4450L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new SearchBarColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFF8C2E39L)
      ),
      new TimePickerColors(
        ColorFactory.fromLong(0xFF12312AL),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF1ADB87L),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF156244L)
      ),
      new DatePickerColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFF706237L)
      )
    )
  );


  /**
   * This field holds the same values in the same slots as lightSchemeA, but as a separate object
   * tree built by its own constructor calls, so nothing in this class keeps the two in step. A
   * value edited in one field stays as it was in the other. A reference comparison (==) between
   * lightSchemeA and lightSchemeB, or between any of their objects created here with new, is false
   * even where the values match.
   */
  public static final SemanticColors lightSchemeB = new SemanticColors(
    new CheckboxColors(
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFAFB6BFL),
      new CheckboxStateColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFFAFB6BFL)
      )
    ),

    new ButtonColors(
      ColorFactory.fromLong(0xFFFAE2E8L),
      ColorFactory.fromLong(0xFF8D0E33L),
      ColorFactory.fromLong(0xFFBC0D3DL),
      ColorFactory.fromLong(0xFFED9EB3L)
    ),

    new ChipColors(
      ColorFactory.fromLong(0xFFE3EFEBL),
      ColorFactory.fromLong(0xFF14543FL),
      ColorFactory.fromLong(0xFF156D4EL),
      ColorFactory.fromLong(0xFFA2C9BBL)
    ),

    new CardColors(
      ColorFactory.fromLong(0xFFFFF6E0L),
      ColorFactory.fromLong(0xFF584311L),
      ColorFactory.fromLong(0xFF8D680CL),
      ColorFactory.fromLong(0xFFFFC93DL)
    ),

    new TextFieldColors(
      ColorFactory.fromLong(0xFFF4F5F6L),
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFC2C7CDL)
    ),

    new SwitchColors(
      ColorFactory.fromLong(0xFF015CF9L),
      ColorFactory.fromLong(0xFF054AC3L),
      ColorFactory.fromLong(0xFF09388DL),
      ColorFactory.fromLong(0xFF09388DL)
    ),

    new SliderColors(
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFFD30D42L),
      ColorFactory.fromLong(0xFF167955L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFD30D42L)
    ),

    new RippleColors(
      ColorFactory.fromLong(0xFFAFB6BFL)
    ),

    new ButtonStyles(
      new TabColors(
        ColorFactory.fromLong(0xFFF4F5F6L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFC2C7CDL)
      ),
      new IconButtonColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL),
        ColorFactory.fromLong(0xFFED9EB3L)
      ),
      new TextColors(
        ColorFactory.fromLong(0xFFE3EFEBL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFF156D4EL),
        ColorFactory.fromLong(0xFFA2C9BBL)
      ),
      new DialogColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    ),

    new ChipStyles(
      new MenuColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new ListColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL)
      )
    ),

    new SliderStyles(
      new NavigationColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new FabColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    ),

    new SwitchStyles(
      new BannerColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFAFB6BFL)
      ),
      new SnackbarColors(
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFFED9EB3L)
      )
    ),

    new TabStyles(
      new TooltipColors(
        ColorFactory.fromLong(0xFFF4F5F6L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFC2C7CDL)
      ),
      new SearchBarColors(
        ColorFactory.fromLong(0xFFFAE2E8L),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFBC0D3DL),
        ColorFactory.fromLong(0xFF8D0E33L),
        ColorFactory.fromLong(0xFFED9EB3L)
      ),
      new TimePickerColors(
        ColorFactory.fromLong(0xFFE3EFEBL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFF156D4EL),
        ColorFactory.fromLong(0xFF14543FL),
        ColorFactory.fromLong(0xFFA2C9BBL)
      ),
      new DatePickerColors(
        ColorFactory.fromLong(0xFFFFF6E0L),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFF8D680CL),
        ColorFactory.fromLong(0xFF584311L),
        ColorFactory.fromLong(0xFFFFC93DL)
      )
    )
  );


  /**
   * This field mirrors darkSchemeA slot for slot but is built separately. Every pairing inside
   * darkSchemeA is written out again here, for example IconButtonColors matching ButtonColors and
   * TooltipColors repeating its second value as its fourth. To keep the A and B fields equal, an
   * edit to a dark value has to be made in both fields and at each reused slot.
   */
  public static final SemanticColors darkSchemeB = new SemanticColors(
    new CheckboxColors(
      ColorFactory.fromLong(0xFF1B1D25L),
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFF5C6776L),
      new CheckboxStateColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFF525B69L)
      )
    ),

    new ButtonColors(
      ColorFactory.fromLong(0xFF451D26L),
      ColorFactory.fromLong(0xFFFEA0A8L),
      ColorFactory.fromLong(0xFFFD7580L),
      ColorFactory.fromLong(0xFF8C2E39L)
    ),

    new ChipColors(
      ColorFactory.fromLong(0xFF12312AL),
      ColorFactory.fromLong(0xFF51E4A4L),
      ColorFactory.fromLong(0xFF1ADB87L),
      ColorFactory.fromLong(0xFF156244L)
    ),

    new CardColors(
      ColorFactory.fromLong(0xFF373124L),
      ColorFactory.fromLong(0xFFFFE48BL),
      ColorFactory.fromLong(0xFFFFDB66L),
      ColorFactory.fromLong(0xFF706237L)
    ),

    new TextFieldColors(
      ColorFactory.fromLong(0xFF3D4450L),
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFF5C6776L)
    ),

    new SwitchColors(
      ColorFactory.fromLong(0xFF3CA3F4L),
      ColorFactory.fromLong(0xFF56AFF6L),
      ColorFactory.fromLong(0xFF8CC8F9L),
      ColorFactory.fromLong(0xFF8CC8F9L)
    ),

    new SliderColors(
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromLong(0xFFFD5F6CL),
      ColorFactory.fromLong(0xFF1ADB87L),
      ColorFactory.fromLong(0xFFAFB6BFL),
      ColorFactory.fromLong(0xFFFD5F6CL)
    ),

    new RippleColors(
      ColorFactory.fromLong(0xFF788492L)
    ),

    new ButtonStyles(
      new TabColors(
        ColorFactory.fromLong(0xFF3D4450L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new IconButtonColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L),
        ColorFactory.fromLong(0xFF8C2E39L)
      ),
      new TextColors(
        ColorFactory.fromLong(0xFF12312AL),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF1ADB87L),
        ColorFactory.fromLong(0xFF156244L)
      ),
      new DialogColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFF706237L)
      )
    ),

    new ChipStyles(
      new MenuColors(
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new ListColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L)
      )
    ),

    new SliderStyles(
      new NavigationColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF525B69L)
      ),
      new FabColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFF706237L)
      )
    ),

    new SwitchStyles(
      new BannerColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF525B69L)
      ),
      new SnackbarColors(
        ColorFactory.fromLong(0xFF2B2E38L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFF8C2E39L)
      )
    ),

    new TabStyles(
      new TooltipColors(
        ColorFactory.fromLong(0xFF3D4450L),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFFAFB6BFL),
        ColorFactory.fromLong(0xFFE7E9EBL),
        ColorFactory.fromLong(0xFF5C6776L)
      ),
      new SearchBarColors(
        ColorFactory.fromLong(0xFF451D26L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFFFD7580L),
        ColorFactory.fromLong(0xFFFEA0A8L),
        ColorFactory.fromLong(0xFF8C2E39L)
      ),
      new TimePickerColors(
        ColorFactory.fromLong(0xFF12312AL),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF1ADB87L),
        ColorFactory.fromLong(0xFF51E4A4L),
        ColorFactory.fromLong(0xFF156244L)
      ),
      new DatePickerColors(
        ColorFactory.fromLong(0xFF373124L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFFFFDB66L),
        ColorFactory.fromLong(0xFFFFE48BL),
        ColorFactory.fromLong(0xFF706237L)
      )
    )
  );

  /**
   * Groups in this scheme repeat one another, and darkMaterialScheme keeps every link listed here.
   * ContainerSchemeSet's first four values are StateColors, and its fifth is ErrorColors' third.
   * SecondaryColors, OpacityTokens' PrimaryColors and MotionTokens' AccentColors hold the same
   * four values. ControlColors equals SurfaceVariant; SurfaceVariant's first three values also
   * open FooterColors, and its first two open AuxiliaryColors. HeaderColors opens with
   * SurfaceSchemeSet's first three values. ErrorColors' second value equals SurfaceColors' third
   * and SurfaceSchemeSet's fifth. BackgroundColors, OverlayColors and ScrimColors' second value
   * share one value.
   */
  public static final MaterialColorScheme lightMaterialScheme = new MaterialColorScheme(
    new LightSchemeSet(
      new BackgroundColors(ColorFactory.fromLong(0xFFEDEEF0L))),

    new DarkSchemeSet(
      new OverlayColors(ColorFactory.fromLong(0xFFEDEEF0L))),

    new ErrorColors(
      ColorFactory.fromLong(0xFFF8F9FFL),
      ColorFactory.fromLong(0xFF4E68F4L),
      ColorFactory.fromLong(0xFF0D998FL)
    ),

    new ScrimColors(
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFFEDEEF0L)
    ),

    new OutlineColors(
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFF292C36L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFFAFB6BFL)
    ),

    new SurfaceColors(
      ColorFactory.fromLong(0xFFF8F9FFL),
      ColorFactory.fromLong(0xFFB8C3FBL),
      ColorFactory.fromLong(0xFF4E68F4L),
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromInt(0x284E68F4)
    ),

    new SurfaceSchemeSet(
      ColorFactory.fromLong(0xFF4E68F4L),
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFF313E8AL),
      ColorFactory.fromLong(0xFF4E68F4L),
      new SurfaceVariant(
        ColorFactory.fromLong(0xFFE3E7FDL),
        ColorFactory.fromLong(0xFF232B5AL),
        ColorFactory.fromLong(0xFF3849A5L),
        ColorFactory.fromLong(0xFFB8C3FBL)
      )
    ),

    new ContainerSchemeSet(
      ColorFactory.fromLong(0xFF0DAC9FL),
      ColorFactory.fromLong(0xFF102A2EL),
      ColorFactory.fromLong(0xFF103336L),
      ColorFactory.fromLong(0xFF0F625EL),
      ColorFactory.fromLong(0xFF0D998FL),
      new SecondaryColors(
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFF0F625EL),
        ColorFactory.fromLong(0xFF64CAC2L)
      )
    ),

    new ShapeTokens(
      ColorFactory.fromInt(0x33667383),
      ColorFactory.fromInt(0x33667383),
      ColorFactory.fromInt(0x14667383),
      ColorFactory.fromInt(0x33667383)
    ),

    new ElevationTokens(
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFF181921L),
      ColorFactory.fromLong(0xB7181921L),
      ColorFactory.fromInt(0x00FFFFFF)
    ),

    new ComponentStyles(
      new TertiaryColors(
        ColorFactory.fromLong(0xFFEDEEF0L),
        ColorFactory.fromLong(0xFF9DA5B0L),
        ColorFactory.fromLong(0xFF9DA5B0L),
        ColorFactory.fromLong(0xFFC2C7CDL)
      ),
      new OnSurfaceColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new ShadowColors(
        ColorFactory.fromLong(0xA3FFFFFFL)
      ),
      new DividerColors(
        ColorFactory.fromInt(0x3D181921)
      ),
      new HighlightColors(
        ColorFactory.fromInt(0x28181921)
      ),
      new IndicatorColors(
        ColorFactory.fromLong(0xFFFF5722L)
      ),
      new ContainerColors(
        ColorFactory.fromLong(0xFFE2F5F3L),
        ColorFactory.fromInt(0x00FFFFFF)
      )
    ),

    new ScaleTokens(
      new BlackWhiteColors(
        ColorFactory.fromLong(0xFF000000L)
      ),
      new DisabledColors(
        ColorFactory.fromInt(0x5B3C3C43)
      )
    ),

    new ColorRoleSet(
      ColorFactory.fromLong(0xFFFF00BFL),
      ColorFactory.fromLong(0xFF000000L),
      ColorFactory.fromLong(0xFF34D22CL),
      ColorFactory.fromLong(0xFFFF133AL),
      ColorFactory.fromLong(0xFF001A70L),
      ColorFactory.fromLong(0xFF16ACE3L),
      ColorFactory.fromLong(0xFF004A99L),
      ColorFactory.fromLong(0xFF0881C5L),
      ColorFactory.fromLong(0xFFFEDD38L),
      ColorFactory.fromLong(0xFF98C00EL),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFFE10020L),
      ColorFactory.fromLong(0xFFBB2018L),
      ColorFactory.fromLong(0xFFF36F21L),
      ColorFactory.fromLong(0xFF005478L),
      ColorFactory.fromLong(0xFFE32119L),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFFF47521L),
      ColorFactory.fromLong(0xFFFF5F00L),
      ColorFactory.fromLong(0xFF323232L),
      ColorFactory.fromLong(0xFF3D3D3DL),
      ColorFactory.fromLong(0xFFF46C63L),
      ColorFactory.fromLong(0xFFAD1380L),
      ColorFactory.fromLong(0xFF560652L),
      ColorFactory.fromLong(0xFFEB0000L),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFF00A9E0L),
      ColorFactory.fromLong(0xFF00CC77L)
    ),
    new ExtendedPalette(
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF00A2B8L),
      ColorFactory.fromLong(0xFF00A2B8L),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFFFCB14L),
      ColorFactory.fromLong(0xFFFFCB14L),
      ColorFactory.fromLong(0xFFA95599L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF006299L),
      ColorFactory.fromLong(0xFF006299L),
      ColorFactory.fromLong(0xFF439844L),
      ColorFactory.fromLong(0xFF63A423L),
      ColorFactory.fromLong(0xFF3367AAL),
      ColorFactory.fromLong(0xFFEC7018L),
      ColorFactory.fromLong(0xFFE63556L),
      ColorFactory.fromLong(0xFFE63556L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF2B9CDEL),
      ColorFactory.fromLong(0xFF3399CCL),
      ColorFactory.fromLong(0xFF1BA0BFL),
      ColorFactory.fromLong(0xFF1BA0BFL),
      ColorFactory.fromLong(0xFFAD1557L),
      ColorFactory.fromLong(0xFF667383L),
      ColorFactory.fromLong(0xFFAD1557L)
    ),

    new StateColors(
      ColorFactory.fromLong(0xFF0DAC9FL),
      ColorFactory.fromLong(0xFF102A2EL),
      ColorFactory.fromLong(0xFF103336L),
      ColorFactory.fromLong(0xFF0F625EL)
    ),

    new StateLayers(
      new HeaderColors(
        ColorFactory.fromLong(0xFF4E68F4L),
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new FooterColors(
        ColorFactory.fromLong(0xFFE3E7FDL),
        ColorFactory.fromLong(0xFF232B5AL),
        ColorFactory.fromLong(0xFF3849A5L),
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new BadgeColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new LabelColors(
        ColorFactory.fromInt(0x00FFFFFF)
      )
    ),

    new OpacityTokens(
      new PrimaryColors(
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFF0F625EL),
        ColorFactory.fromLong(0xFF64CAC2L)
      )
    ),

    new MotionTokens(
      new ControlColors(
        ColorFactory.fromLong(0xFFE3E7FDL),
        ColorFactory.fromLong(0xFF232B5AL),
        ColorFactory.fromLong(0xFF3849A5L),
        ColorFactory.fromLong(0xFFB8C3FBL)
      ),
      new AccentColors(
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFF0F625EL),
        ColorFactory.fromLong(0xFF64CAC2L)
      )
    ),

    new AuxiliaryColors(
      ColorFactory.fromLong(0xFFE3E7FDL),
      ColorFactory.fromLong(0xFF232B5AL),
      ColorFactory.fromInt(0x00FFFFFF)
    ),

    new ShapeSet(
      new CaptionColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new SubtitleColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new HintColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new LinkColors(
        ColorFactory.fromInt(0x00FFFFFF)
      )
    )
  );

  /**
   * This field uses the same nesting and slot order as lightMaterialScheme. The 28 ColorRoleSet
   * values, the 30 ExtendedPalette values and each fromInt(0x00FFFFFF) slot are identical in both
   * schemes. Several values keep their top byte but swap their low three bytes between 0x181921
   * and 0xFFFFFF: ShadowColors, DividerColors and HighlightColors, plus ElevationTokens' first two
   * values, which trade places. DisabledColors changes from fromInt(0x5B3C3C43) to
   * fromLong(0xA5545458L), following the top-byte split. SurfaceColors' last value keeps the low
   * bytes 0x4E68F4 and changes only its top byte. All four ShapeTokens slots here are 0x00667383.
   */
  public static final MaterialColorScheme darkMaterialScheme = new MaterialColorScheme(
    new LightSchemeSet(
      new BackgroundColors(ColorFactory.fromLong(0xFF47505CL))),

    new DarkSchemeSet(
      new OverlayColors(ColorFactory.fromLong(0xFF47505CL))),

    new ErrorColors(
      ColorFactory.fromLong(0xFF16182AL),
      ColorFactory.fromLong(0xFF788CF7L),
      ColorFactory.fromLong(0xFF47C0B6L)
    ),

    new ScrimColors(
      ColorFactory.fromLong(0xFF2B2E38L),
      ColorFactory.fromLong(0xFF47505CL)
    ),

    new OutlineColors(
      ColorFactory.fromLong(0xFF3D4450L),
      ColorFactory.fromLong(0xFFD4D8DCL),
      ColorFactory.fromLong(0xFF788492L),
      ColorFactory.fromLong(0xFF3D4450L)
    ),

    new SurfaceColors(
      ColorFactory.fromLong(0xFF232B5AL),
      ColorFactory.fromLong(0xFF3849A5L),
      ColorFactory.fromLong(0xFF788CF7L),
      ColorFactory.fromLong(0xFFE7E9EBL),
      ColorFactory.fromInt(0x7A4E68F4)
    ),

    new SurfaceSchemeSet(
      ColorFactory.fromLong(0xFF3F53BFL),
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xFFA3B0F9L),
      ColorFactory.fromLong(0xFF788CF7L),
      new SurfaceVariant(
        ColorFactory.fromLong(0xFF293470L),
        ColorFactory.fromLong(0xFFCDD5FCL),
        ColorFactory.fromLong(0xFF8E9EF8L),
        ColorFactory.fromLong(0xFF3F53BFL)
      )
    ),

    new ContainerSchemeSet(
      ColorFactory.fromLong(0xFF0E746EL),
      ColorFactory.fromLong(0xFFF5FCFBL),
      ColorFactory.fromLong(0xFFD8F2F0L),
      ColorFactory.fromLong(0xFF0D998FL),
      ColorFactory.fromLong(0xFF47C0B6L),
      new SecondaryColors(
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF64CAC2L),
        ColorFactory.fromLong(0xFF0F625EL)
      )
    ),

    new ShapeTokens(
      ColorFactory.fromInt(0x00667383),
      ColorFactory.fromInt(0x00667383),
      ColorFactory.fromInt(0x00667383),
      ColorFactory.fromInt(0x00667383)
    ),

    new ElevationTokens(
      ColorFactory.fromLong(0xFF181921L),
      ColorFactory.fromLong(0xFFFFFFFFL),
      ColorFactory.fromLong(0xB7181921L),
      ColorFactory.fromInt(0x00FFFFFF)
    ),

    new ComponentStyles(
      new TertiaryColors(
        ColorFactory.fromLong(0xFF333843L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFF5C6776L),
        ColorFactory.fromLong(0xFF47505CL)
      ),
      new OnSurfaceColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new ShadowColors(
        ColorFactory.fromLong(0xA3181921L)
      ),
      new DividerColors(
        ColorFactory.fromInt(0x3DFFFFFF)
      ),
      new HighlightColors(
        ColorFactory.fromInt(0x28FFFFFF)
      ),
      new IndicatorColors(
        ColorFactory.fromLong(0xFFA93E1EL)
      ),
      new ContainerColors(
        ColorFactory.fromLong(0xFF102A2EL),
        ColorFactory.fromInt(0x00FFFFFF)
      )
    ),

    new ScaleTokens(
      new BlackWhiteColors(
        ColorFactory.fromLong(0xFFFFFFFFL)
      ),
      new DisabledColors(
        ColorFactory.fromLong(0xA5545458L)
      )
    ),

    new ColorRoleSet(
      ColorFactory.fromLong(0xFFFF00BFL),
      ColorFactory.fromLong(0xFF000000L),
      ColorFactory.fromLong(0xFF34D22CL),
      ColorFactory.fromLong(0xFFFF133AL),
      ColorFactory.fromLong(0xFF001A70L),
      ColorFactory.fromLong(0xFF16ACE3L),
      ColorFactory.fromLong(0xFF004A99L),
      ColorFactory.fromLong(0xFF0881C5L),
      ColorFactory.fromLong(0xFFFEDD38L),
      ColorFactory.fromLong(0xFF98C00EL),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFFE10020L),
      ColorFactory.fromLong(0xFFBB2018L),
      ColorFactory.fromLong(0xFFF36F21L),
      ColorFactory.fromLong(0xFF005478L),
      ColorFactory.fromLong(0xFFE32119L),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFFF47521L),
      ColorFactory.fromLong(0xFFFF5F00L),
      ColorFactory.fromLong(0xFF323232L),
      ColorFactory.fromLong(0xFF3D3D3DL),
      ColorFactory.fromLong(0xFFF46C63L),
      ColorFactory.fromLong(0xFFAD1380L),
      ColorFactory.fromLong(0xFF560652L),
      ColorFactory.fromLong(0xFFEB0000L),
      ColorFactory.fromLong(0xFFFF0000L),
      ColorFactory.fromLong(0xFF00A9E0L),
      ColorFactory.fromLong(0xFF00CC77L)
    ),
    new ExtendedPalette(
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF00A2B8L),
      ColorFactory.fromLong(0xFF00A2B8L),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFBF360CL),
      ColorFactory.fromLong(0xFFFFCB14L),
      ColorFactory.fromLong(0xFFFFCB14L),
      ColorFactory.fromLong(0xFFA95599L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF244795L),
      ColorFactory.fromLong(0xFF006299L),
      ColorFactory.fromLong(0xFF006299L),
      ColorFactory.fromLong(0xFF439844L),
      ColorFactory.fromLong(0xFF63A423L),
      ColorFactory.fromLong(0xFF3367AAL),
      ColorFactory.fromLong(0xFFEC7018L),
      ColorFactory.fromLong(0xFFE63556L),
      ColorFactory.fromLong(0xFFE63556L),
      ColorFactory.fromLong(0xFF5C6776L),
      ColorFactory.fromLong(0xFF2B9CDEL),
      ColorFactory.fromLong(0xFF3399CCL),
      ColorFactory.fromLong(0xFF1BA0BFL),
      ColorFactory.fromLong(0xFF1BA0BFL),
      ColorFactory.fromLong(0xFFAD1557L),
      ColorFactory.fromLong(0xFF667383L),
      ColorFactory.fromLong(0xFFAD1557L)
    ),

    new StateColors(
      ColorFactory.fromLong(0xFF0E746EL),
      ColorFactory.fromLong(0xFFF5FCFBL),
      ColorFactory.fromLong(0xFFD8F2F0L),
      ColorFactory.fromLong(0xFF0D998FL)
    ),

    new StateLayers(
      new HeaderColors(
        ColorFactory.fromLong(0xFF3F53BFL),
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromLong(0xFFFFFFFFL),
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new FooterColors(
        ColorFactory.fromLong(0xFF293470L),
        ColorFactory.fromLong(0xFFCDD5FCL),
        ColorFactory.fromLong(0xFF8E9EF8L),
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new BadgeColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new LabelColors(
        ColorFactory.fromInt(0x00FFFFFF)
      )
    ),

    new OpacityTokens(
      new PrimaryColors(
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF64CAC2L),
        ColorFactory.fromLong(0xFF0F625EL)
      )
    ),

    new MotionTokens(
      new ControlColors(
        ColorFactory.fromLong(0xFF293470L),
        ColorFactory.fromLong(0xFFCDD5FCL),
        ColorFactory.fromLong(0xFF8E9EF8L),
        ColorFactory.fromLong(0xFF3F53BFL)
      ),
      new AccentColors(
        ColorFactory.fromLong(0xFF104041L),
        ColorFactory.fromLong(0xFFBBE8E4L),
        ColorFactory.fromLong(0xFF64CAC2L),
        ColorFactory.fromLong(0xFF0F625EL)
      )
    ),

    new AuxiliaryColors(
      ColorFactory.fromLong(0xFF293470L),
      ColorFactory.fromLong(0xFFCDD5FCL),
      ColorFactory.fromInt(0x00FFFFFF)
    ),

    new ShapeSet(
      new CaptionColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new SubtitleColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new HintColors(
        ColorFactory.fromInt(0x00FFFFFF)
      ),
      new LinkColors(
        ColorFactory.fromInt(0x00FFFFFF)
      )
    )
  );

}
