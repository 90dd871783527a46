package miteren;

enum AccessModifier {
  Public, Protected, Default, Private, Final, UnFinal;

  private static AccessModifier[] modifiers =
          new AccessModifier[]{AccessModifier.Public, AccessModifier.Protected, AccessModifier.Default, AccessModifier.Private, AccessModifier.Final, AccessModifier.UnFinal};

}
