package com.selvirix.pdc.fragment.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;

/**
 * Vista de texto para el auto-completado de pistas con letras. En cuanto se crea es necesario invocar "initialize" para indicar cuál es
 * la respuesta correcta, las pistas iniciales, etc. El texto de la vista es el título correcto con todas las letras por adivinar como
 * guiones bajos "_", y sólo se muestran las letras que son pistas y los caracteres que siempre son visibles. El carácter "_" es el que
 * indica las posiciones sin rellenar.
 */
public class LetterHintTextView extends TextView {

  // Carácter para simbolizar saltos de línea
  private static final char NEW_LINE_CHAR = ' ';
  // Carácter especial que no se admite en la entrada del usuario
  private static final char SPECIAL_CHAR = '\\';
  // Carácter para simbolizar espacios en blanco en el título original
  private static final char BLANK_CHAR = ' ';
  // Carácter para simbolizar letras aún no adivinadas en el título original
  private static final char UNKNOWN_CHAR = '_';
  // Carácteres que siempre se muestran en el texto y no se deben borrar con "_"
  private static final String ALWAYS_VISIBLE_CHARACTERS = ",.:-()\u00a1!\u00bf?";
  // Carácter para simbolizar letras aún no adivinadas en el título original
  private static final String UNKNOWN_CHAR_STRING = "_";

  // Objeto cuyo método se utiliza para notificar si la respuesta está completa o vacía
  private OnUserAnswerListener onAnswerListener;
  // Contador para los espacios en blanco que contiene la pregunta
  private int countBlanks = 0;
  // Título correcto de la pregunta
  private String title;
  // Indicaciones de las letras que se muestran desde un inicio o que se quieran mostrar finalmente al usuario
  private byte[] letterHintIndexes;
  // Contiene los índices de las letras que siempre se mostrarán en el texto
  private int[] alwaysVisibleLetterIndexes = {};
  // Longitud de la última entrada del usuario
  private int lastUserEntryLength = 0;

  public LetterHintTextView(Context context) {
    super(context);
  }

  public LetterHintTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LetterHintTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Inicializa la vista con los datos del título de la pregunta, las indicaciones iniciales y un objeto que notificará cuando la respuesta
   * esté completa o vacía. Se ha de invocar obligatoriamente para pasar los datos que necesitará la vista a lo largo de su uso.
   *
   * @param title la respuesta correcta a la pregunta
   * @param letterHintIndexes las posiciones correspondientes a las letras a mostrar inicialmente al usuario
   * @param onCompleteAnswerListener el componente que notificará cuando la respuesta esté completa o vacía
   */
  public void initialize(String title, byte[] letterHintIndexes, OnUserAnswerListener onCompleteAnswerListener) {
    // Must run before any other method. Title, hints and, through initializeText, the
    // always-visible indexes that countUnknowns depends on are all set here. Only ' ' characters
    // count as blanks.
    this.onAnswerListener = onCompleteAnswerListener;
    this.title = title;
    this.letterHintIndexes = letterHintIndexes;

    // Cuenta el número de espacios en blanco del título
    int letterCount = title.length();
    for (int i=0;i<letterCount;i++) {
      if (title.charAt(i) == BLANK_CHAR) countBlanks++;
    }

    initializeText();
  }

  /**
   * Obtiene el número de letras del título que son pistas.
   *
   * @return el número de letras pistas
   */
  public int countLetterHints() {
    return this.letterHintIndexes.length;
  }

  /**
   * Añade una letra aleatoria como indicación para el usuario y retorna su posición en el título
   *
   * @return la posición de la nueva letra en el título
   */
  public int addNewLetterHintAndGetIndex() throws Exception {
    // nextInt(countUnknowns()) throws IllegalArgumentException once no position is left to fill.
    Random random = new Random();
    // Posición obtenida por "random". Es el número ordinal de las letras que faltan, de 0 en adelante.
    int rand = random.nextInt(countUnknowns());
    int index = 0, i;

    // Longitud del título
    int titleLength = this.title.length();
    // Busca la letra no averiguada cuyo número ordinal coincide con el obtenido por "random"
    for (i=0;i<titleLength;i++) {
      // Counts the same positions as countUnknowns: every fillable one, '_' or typed by the user,
      // since the rebuilt text below drops the typed letters anyway.
      if (title.charAt(i) != BLANK_CHAR && !isIndexHinted(i) && !isIndexAlwaysVisible(i)) {
        if (index == rand) {
          // Incrementa el tamaño de la lista de pistas y añade la nueva
          int newSize = this.letterHintIndexes.length + 1;
          this.letterHintIndexes = Arrays.copyOf(this.letterHintIndexes, newSize);
          // Positions are stored as bytes, so only title positions 0 to 127 keep their value.
          this.letterHintIndexes[newSize - 1] = (byte) i;
          break;
        }
        index += 1;
      }
    }

    // Si no se pudo asignar ninguna letra por no haber ninguna posición por rellenar, se notifica
    if (i >= titleLength) throw new Exception();

    // Actualiza el texto de la vista con todas las indicaciones
    this.initializeText();

    // The returned value is an index into the title. The rebuilt text shows the new hint and no
    // longer holds the letters the user had typed.
    return i;
  }

  /**
   * Obtiene la longitud de la última entrada del usuario
   *
   * @return la longitud de la última entrada
   */
  public int getLastUserEntryLength() {
    return lastUserEntryLength;
  }

  /**
   * Actualiza el texto de la vista con la entrada del usuario, que puede ser vacía, añadir nuevos caracteres o borrar el último. Retorna
   * el nuevo valor de la entrada del usuario, ya que si el último carácter no es válido no se debe guardar
   *
   * @return el nuevo valor de la entrada del usuario
   */
  public String updateTextAndGetNewUserEntry(String userEntry) {
    int userEntryLength = userEntry.length(), numberOfAddedLetters, i;
    String newUserEntry = userEntry, text;

    // Si la entrada del usuario es vacía, reinicia el texto de la vista
    if (userEntryLength == 0) {
      this.initializeText();
      lastUserEntryLength = userEntryLength;
    } else {
      // Si la longitud de la entrada del usuario es menor o igual que la anterior se ha borrado una letra. Por lo tanto, no se debe
      // añadir ninguna letra al texto
      if (userEntryLength <= lastUserEntryLength) {

        // Borra el último carácter introducido por el usuario, buscando desde el final hacia el principio
        int titleTextLength = getText().length();
        // Scanning from the end finds the rightmost user letter. That is the last one typed,
        // because letters fill '_' from left to right. Only one character is cleared per call,
        // whatever the drop in length.
        for (i=titleTextLength-1;i>=0;i--) {
          // Si el carácter actual no es un "_" ni un espacio en blanco ni ha sido obtenido por las indicaciones ni está siempre visible,
          // se sustituye por un "_" ya que ha sido introducido por el usuario
          char titleTextCharAt = getText().charAt(i);
          if (titleTextCharAt != UNKNOWN_CHAR && titleTextCharAt != BLANK_CHAR && !isIndexHinted(i) && !isIndexAlwaysVisible(i)) {
            text = getText().toString();
            text = text.substring(0, i) + UNKNOWN_CHAR_STRING + text.substring(i + 1);
            setText(text);
            break;
          }
        }
        lastUserEntryLength = userEntryLength;
      } else {

        // La entrada del usuario se ha añadido al final. Obtiene el nuevo carácter y verifica que no sea un espacio, un salto de línea
        // o el carácter especial, y que la entrada no exceda el número de caracteres a rellenar
        char userEntryChar = userEntry.charAt(userEntryLength - 1);
        // Only the last character of the entry is checked, and a backslash is rejected. The
        // replacement is quoted, so replaceFirst takes a '$' or a backslash literally. The entry
        // may not exceed the positions to fill, for example 5 for "Up, now!".
        if (userEntryChar != BLANK_CHAR && userEntryLength <= countUnknowns() && userEntryChar != NEW_LINE_CHAR
            && userEntryChar != SPECIAL_CHAR) {

          // Sustituye, de izquierda a derecha, tantos "_" del texto como caracteres se han añadido a la entrada del usuario
          text = getText().toString();
          numberOfAddedLetters = userEntryLength - lastUserEntryLength;
          for (i=numberOfAddedLetters;i>=1;i--) {
            // Added characters go in order, each into the leftmost '_'. Entry "ab" arriving at
            // once from empty turns "__, ___!" into "ab, ___!".
            text = text.replaceFirst(UNKNOWN_CHAR_STRING, Matcher.quoteReplacement(String.valueOf(userEntry.charAt(userEntryLength - i))));
          }
          setText(text);
          lastUserEntryLength = userEntryLength;

          // Si la respuesta está completa se notifica con el texto de la vista
          if (userEntryLength == countUnknowns()) onAnswerListener.onCompletedAnswer(text);

        } else {
          // El nuevo carácter no es válido, por lo tanto se descarta
          newUserEntry = userEntry.substring(0, userEntryLength - 1);
          // lastUserEntryLength follows the trimmed entry, so the next call compares against what
          // was kept.
          lastUserEntryLength = userEntryLength - 1;
        }
      }
    }

    // Si el texto es vacío, se notifica
    if (newUserEntry.length() == 0) onAnswerListener.onEmptyAnswer();
    // Cuando se rellena la primera entrada del usuario, se notifica para activar por ejemplo los botones adecuados
    else if (newUserEntry.length() == 1) onAnswerListener.onNoEmptyAnswer();

    return newUserEntry;
  }

  public void countUserEntryLetters() {
  }

  /**
   * Inicia el contenido del texto de la vista: sustituye por "_" los caracteres del título que no son espacios en blanco, salvo los que
   * siempre son visibles y las pistas.
   */
  private void initializeText() {
    // Crea la cadena con un guión bajo para todos los caracteres del título que no son espacios en blanco
    String text = title.replaceAll("(\\S)", UNKNOWN_CHAR_STRING);

    // Los índices de los caracteres siempre visibles se vuelven a calcular en cada inicialización
    alwaysVisibleLetterIndexes = new int[0];

    // Muestra los caracteres que siempre son visibles y guarda sus índices
    for (int i=0;i<title.length();i++) {
      // replaceAll above keeps whitespace, so the text stays as long as the title and every index
      // here is a title index. For example, "Up, now!" becomes "___ ____" and then "__, ___!".
      if (ALWAYS_VISIBLE_CHARACTERS.indexOf(this.title.charAt(i)) >= 0) {
        text = text.substring(0, i) + title.charAt(i) + text.substring(i + 1);
        this.addAlwaysVisibleLetterIndex(i);
      }
    }

    // Muestra las letras que son pistas
    for (byte letterHintIndex : this.letterHintIndexes) {
      // Hints are applied after the always-visible pass and overwrite only their own position. A
      // hint on an always-visible character writes the same character again.
      text = text.substring(0, letterHintIndex) + this.title.charAt(letterHintIndex) + text.substring(letterHintIndex + 1);
    }
    // Asigna el texto resultante como el texto de la vista
    this.setText(text);
  }

  /**
   * Añade el índice de un nuevo carácter de la respuesta que siempre estará visible y no podrá ser borrado
   *
   * @param index es el índice del carácter no borrable
   */
  private void addAlwaysVisibleLetterIndex(int index) {
    alwaysVisibleLetterIndexes = Arrays.copyOf(alwaysVisibleLetterIndexes, alwaysVisibleLetterIndexes.length + 1);
    alwaysVisibleLetterIndexes[alwaysVisibleLetterIndexes.length - 1] = index;
  }

  /**
   * Retorna el número de caracteres que debe rellenar el usuario: los del título excepto los espacios en blanco, las pistas y los
   * caracteres siempre visibles.
   *
   * @return el número de caracteres necesarios
   */
  private int countUnknowns() {
    // Example: "Up, now!" has length 8, one blank, no hints and two always-visible characters,
    // giving 8 - 1 - 0 - 2 = 5. The result is valid only after initializeText has filled
    // alwaysVisibleLetterIndexes.
    return title.length() - countBlanks - letterHintIndexes.length - alwaysVisibleLetterIndexes.length;
  }

  /**
   * Verifica si una posición del título se encuentra en las pistas
   *
   * @param index la posición a verificar
   * @return true si está en las indicaciones y false en otro caso
   */
  private boolean isIndexHinted(int index) {
    boolean isHinted = false;
    // Itera por los índices de los caracteres pistas para saber si coinciden con el obtenido por parámetro
    for (int letterHintIndex : this.letterHintIndexes) {
      if (letterHintIndex == index) {
        isHinted = true;
        break;
      }
    }
    return isHinted;
  }

  /**
   * Verifica si una posición del título es un carácter que siempre estará visible y no podrá ser borrado
   *
   * @param index la posición a verificar
   * @return true si es uno de los caracteres visibles y false en otro caso
   */
  private boolean isIndexAlwaysVisible(int index) {
    boolean alwaysVisible = false;

    // Itera por los índices de caracteres siempre visibles
    for (int alwaysVisibleIndex : alwaysVisibleLetterIndexes) {
      if (alwaysVisibleIndex == index) {
        alwaysVisible = true;
        break;
      }
    }

    return alwaysVisible;
  }
}
