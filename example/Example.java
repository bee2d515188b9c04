import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.Arrays;

/**
 * Imprime o texto que getMsg devolve para a chave e os valores dados na linha de comando.
 */
public class Example {

    public static void main(String[] args) {
        // The first argument is the key and the rest become the values; at least one argument is
        // required.
        Object[] valores = Arrays.copyOfRange(args, 1, args.length);
        System.out.println(MessagesBaseMentor.getMsg(args[0], valores));
    }
}
