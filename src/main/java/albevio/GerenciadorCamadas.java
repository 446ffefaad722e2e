package albevio;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Classe que administra as camadas e serviços da aplicação
 */
public class GerenciadorCamadas {

    /**
     * Uma tabela global de gerenciadores
     */
    private static Hashtable listaDeGerenciadores = new Hashtable();
    /**
     * Lista de serviços deste gerenciador
     */
    private Hashtable listaDeServicos = new Hashtable();

    /**
     * Nova instancia de um gerenciador de camadas
     */
    protected GerenciadorCamadas() {
        // Every instance registers itself in the static table, keyed by itself, so
        // getGerenciadores and getServicoGlobal can find it; the table holds a strong reference,
        // so a manager is never released.
        listaDeGerenciadores.put(this, this);
    }

    /**
     * Configura um serviço no gerenciador de camadas correspondente a este
     * identificador
     * 
     * @param nomeServico
     *            O identificador deste serviço
     * @param classeHomeServico
     *            A classe deste serviço que será instanciada
     * @exception ClassNotFoundException
     *                Caso o nome da classe esteja errado
     * @exception NoSuchMethodException
     *                Caso não exista um construtor vazio para esta classe
     */
    public void setServico(String nomeServico, String classeHomeServico) throws ClassNotFoundException, NoSuchMethodException {

        // Fails here, before the previous entry is removed, if the class or its public no-arg
        // constructor is missing.
        Constructor construtorHome = Class.forName(classeHomeServico).getConstructor();

        // Hashtable keeps one value per key, so this loop runs at most once; a null name throws
        // NullPointerException.
        while (listaDeServicos.get(nomeServico) != null) {
            listaDeServicos.remove(nomeServico);
        }

        listaDeServicos.put(nomeServico, construtorHome);
    }

    /**
     * Configura um serviço no gerenciador de camadas correspondente a este
     * identificador
     * 
     * @param nomeServico
     *            O identificador deste serviço
     * @param objetoServico
     *            O objeto que este identificador irá representar
     */
    public void setServico(String nomeServico, Object objetoServico) throws ClassNotFoundException, NoSuchMethodException {

        while (listaDeServicos.get(nomeServico) != null) {
            listaDeServicos.remove(nomeServico);
        }

        listaDeServicos.put(nomeServico, objetoServico);
    }

    /**
     * Obtem um serviço do gerenciador que corresponda ao identificador
     * informado
     * 
     * @param nomeServico
     *            O identificador deste serviço que será obtido
     * @return O objeto deste serviço ou null caso não tenha encontrado
     */
    public Object getServico(String nomeServico) {

        Object obj = listaDeServicos.get(nomeServico);
        if (obj != null && (!(obj instanceof Constructor))) {
            return obj;
        }

        // Reached only when the stored value is null or a Constructor, so the cast cannot fail.
        Constructor cServico = (Constructor) obj;

        if (cServico == null) {
            return null;
        }

        try {
            // A new instance is created on every call; services registered by class name are never
            // shared.
            return cServico.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any constructor failure, including checked exceptions, surfaces as an unchecked
            // RuntimeException.
            throw new RuntimeException("Erro invocação de construtor " + e.toString());
        }
    }

    /**
     * Obtem um serviço do gerenciador que corresponda a interface do objeto
     * informado
     * 
     * @param interfaceDeServico
     *            a interface do serviço que será obtido
     * @return O objeto deste serviço ou null caso não tenha encontrado
     */
    public Object getServico(Class interfaceDeServico) {

        // Class.toString() yields "interface a.B" or "class a.B"; cutting after the first space
        // leaves the fully qualified name, so services looked up by type must be registered under
        // that exact name.
        String nomeInterface = interfaceDeServico.toString();
        nomeInterface = nomeInterface.substring(nomeInterface.indexOf(" ") + 1);
        return getServico(nomeInterface);
    }

    /**
     * Obtem um serviço global que corresponda ao identificador informado
     * 
     * @param interfaceDeServico
     *            interface deste serviço que será obtido
     * @return O objeto deste serviço ou null caso não tenha encontrado
     */
    public static Object getServicoGlobal(Class interfaceDeServico) {

        String nomeInterface = interfaceDeServico.toString();
        Object o;
        GerenciadorCamadas[] gs = getGerenciadores();

        nomeInterface = nomeInterface.substring(nomeInterface.indexOf(" ") + 1);

        // Managers are searched in Hashtable enumeration order, which is not creation order; if
        // several managers register the same name, which one answers is unspecified.
        for (int i = 0; i < gs.length; i++) {
            o = gs[i].getServico(nomeInterface);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /**
     * Obtem um vetor com todos os gerenciadores de camadas
     * 
     * @return O vetor contendo os gerenciadores
     */
    public static GerenciadorCamadas[] getGerenciadores() {

        // A copy taken under the table's lock, so a manager constructed concurrently cannot
        // overflow the array sized from it.
        Hashtable copia = (Hashtable) listaDeGerenciadores.clone();
        GerenciadorCamadas[] gerenciadores = new GerenciadorCamadas[copia.size()];
        Enumeration e = copia.elements();
        int i = 0;

        while (e.hasMoreElements()) {
            gerenciadores[i] = (GerenciadorCamadas) e.nextElement();
            i++;
        }
        return gerenciadores;
    }
}
